/*
 * Implements InstallDialog.Listener with an empty body and adds no behaviour of its own.
 */
package com.galvotor.proguard;

public class PlaceholderCallback implements InstallDialog.Listener {
}
