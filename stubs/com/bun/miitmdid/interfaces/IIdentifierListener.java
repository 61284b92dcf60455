package com.bun.miitmdid.interfaces;

/** Stand-in for the vendor OAID SDK (a device service): the listener an app registers. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
