// Stand-in for the MSA device-id SDK (com.bun.miitmdid), which no public registry serves: receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
