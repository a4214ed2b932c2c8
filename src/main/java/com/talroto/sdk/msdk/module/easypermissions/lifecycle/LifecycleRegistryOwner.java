/*
 * Anything that can hand out a Lifecycle through getLifecycle.
 */
package com.talroto.sdk.msdk.module.easypermissions.lifecycle;

public interface LifecycleRegistryOwner {
    Lifecycle getLifecycle();
}
