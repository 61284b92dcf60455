package com.sdk.engine.conf.header;

import com.sdk.engine.net.storage.FileSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.List;

/** Log files as upload parts, each led by the same header bytes. */
public final class PrefixedFileSource implements FileSource {
    private final List<File> files;
    private final byte[] header;

    public PrefixedFileSource(List<File> files, byte[] header) {
        this.files = files;
        this.header = header;
    }

    @Override
    public int size() {
        return files.size();
    }

    @Override
    public InputStream getStream(int index) throws IOException {
        return new SequenceInputStream(new ByteArrayInputStream(header), new FileInputStream(files.get(index)));
    }

    @Override
    public String getFileName(int index) {
        return files.get(index).getName();
    }
}
