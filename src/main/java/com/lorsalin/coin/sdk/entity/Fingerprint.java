/*
 * Immutable holder for three device identifier strings given at construction. With no setters, the
 * values can only be read back through the getters or printed together by toString.
 */
package com.lorsalin.coin.sdk.entity;

public class Fingerprint {
    private String atUUID;
    private String tdBlackBox;
    private String tyDeviceToken;

    public Fingerprint(String atUUID, String tdBlackBox, String tyDeviceToken) {
        this.atUUID = atUUID;
        this.tdBlackBox = tdBlackBox;
        this.tyDeviceToken = tyDeviceToken;
    }

    public String getAtUUID() {
        return atUUID;
    }

    public String getTdBlackBox() {
        return tdBlackBox;
    }
    public String getTyDeviceToken() {
        return tyDeviceToken;
    }

    /**
     * Each value is printed between single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "Fingerprint{" +
                "atUUID='" + atUUID + '\'' +
                ", tdBlackBox='" + tdBlackBox + '\'' +
                ", tyDeviceToken='" + tyDeviceToken + '\'' +
                '}';
    }
}
