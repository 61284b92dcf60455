package com.sdk.engine.net.storage;

import java.io.IOException;
import java.io.InputStream;

/** Several files sent as the parts of one multipart body. */
public interface FileSource {
    int size();

    InputStream getStream(int index) throws IOException;

    String getFileName(int index);
}
