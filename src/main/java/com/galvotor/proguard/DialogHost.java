/*
 * Pairs a PrivacyDialog with a Marker callback, holding both in public final fields that only the
 * constructor sets.
 */
package com.galvotor.proguard;

public class DialogHost implements com.galvotor.proguard.PrivacyDialog.DialogActions {
    public final Marker callback;
    public final com.galvotor.proguard.PrivacyDialog source;

    public DialogHost(com.galvotor.proguard.PrivacyDialog dialog, Marker callback) {
        this.source = dialog;
        this.callback = callback;
    }
}
