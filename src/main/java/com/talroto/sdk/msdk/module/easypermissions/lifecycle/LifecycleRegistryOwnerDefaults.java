package com.talroto.sdk.msdk.module.easypermissions.lifecycle;

/**
 * A class holding default implementations for {@link LifecycleRegistryOwner}.
 */
public final class LifecycleRegistryOwnerDefaults {
    /**
     * Returns the default implementation for {@link LifecycleRegistryOwner#getLifecycle()}.
     * <p>
     * A default {@link Lifecycle} implementation for the {@link LifecycleRegistryOwner}.
     * @param owner The {@link LifecycleRegistryOwner}.
     * @return The {@link Lifecycle} for the {@link LifecycleRegistryOwner}.
     */
    public static Lifecycle getLifecycle(LifecycleRegistryOwner owner) {
        // Delegates straight to the owner's own getLifecycle; a null owner throws
        // NullPointerException here.
        return owner.getLifecycle();
    }}
