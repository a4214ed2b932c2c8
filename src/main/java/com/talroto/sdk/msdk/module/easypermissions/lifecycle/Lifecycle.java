/*
 * Empty abstract type with no members; LifecycleRegistryOwner returns it.
 */
package com.talroto.sdk.msdk.module.easypermissions.lifecycle;

public abstract class Lifecycle {
}
