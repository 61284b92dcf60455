package com.bun.miitmdid.interfaces;

/** Stand-in for the vendor OAID SDK (a device service): what the SDK hands its listener. */
public interface IdSupplier {
    String getOAID();
}
