/*
 * Registers a FileProvider subclass that adds no behaviour of its own.
 */
package com.quavavo.apk;

import androidx.core.content.FileProvider;

public class DLFileProvider extends FileProvider {
}
