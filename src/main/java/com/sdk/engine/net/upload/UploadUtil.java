/*
 * Writes multipart/form-data bodies with the fixed boundary ******, and closes a connection after
 * draining its response stream. writeMultipart walks the entries and sends each as a text field or
 * a file part. File parts go through writePart, which copies their content with copyStream. Each
 * input stream is closed once copied, and the output stream is closed when the body is done.
 */
package com.sdk.engine.net.upload;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.storage.FileSource;
import com.sdk.engine.net.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

public final class UploadUtil {

    private static void writeFileParts(DataOutputStream out, FileSource source) throws IOException {
        // Part names follow the index, so if stream 0 is null the next part is still named file1.
        for (int i = 0; i < source.size(); i++) {
            InputStream in = source.getStream(i);
            if (in != null) {
                writePart(out, "file" + i, source.getFileName(i), in);
            }
        }
    }

    private static void writePart(DataOutputStream out, String name, String filename, InputStream in) throws IOException {
        out.writeBytes("--******\r\n");
        // Only the last path segment is sent, e.g. "logs/a.txt" gives "a.txt"; a name with no '/'
        // is kept whole.
        int index = filename.lastIndexOf('/');
        String fileName = index != -1 ? filename.substring(index + 1) : filename;
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileName + "\"" + "\r\n");
        out.writeBytes("Content-Type: multipart/form-data;boundary=******");
        out.writeBytes("\r\n");
        out.writeBytes("\r\n");
        copyStream(out, in);
        out.writeBytes("\r\n");
    }

    private static void copyStream(OutputStream out, InputStream in) throws IOException {
        byte[] buffer = new byte[4096];

        int count = 0;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Writes the entries as a multipart body and closes the stream.
     */
    public static void writeMultipart(OutputStream out, List<FormEntry> entries) throws IOException {
        if (out == null) {
            LogUtil.e("uploadData, but output stream is null");
            return;
        }

        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(out);
            for (FormEntry entry : entries) {
                InputStream stream;
                // byte[] and InputStream values keep this default file name; only File values
                // replace it.
                String filename = "log.conf";
                String fieldName = entry.getName();
                Object value = entry.getValue();
                if (value == null) {
                    // A null value produces no part at all.
                    continue;
                }
                if (value instanceof File) {
                    final File file = (File) value;
                    filename = file.getName();
                    stream = new FileInputStream(file);
                } else if (value instanceof byte[]) {
                    stream = new ByteArrayInputStream((byte[]) value);
                } else if (value instanceof InputStream) {
                    stream = (InputStream) value;
                } else if (value instanceof FileSource) {
                    writeFileParts(dos, (FileSource) value);
                    // writeFileParts has already written its parts, so the shared writePart step
                    // below is skipped.
                    continue;
                } else {
                    // Any other value is sent as a text field holding its toString, encoded as
                    // UTF-8.
                    String data = value.toString();
                    stream = null;
                    dos.writeBytes("--******\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"");
                    dos.writeBytes("\r\n");
                    dos.writeBytes("\r\n");
                    dos.write(data.getBytes("UTF-8"));
                    dos.writeBytes("\r\n");
                }
                if (stream != null) {
                    writePart(dos, fieldName, filename, stream);
                }
            }

            // The closing delimiter is written even when every entry was skipped.
            dos.writeBytes("--******--\r\n");
        } finally {
            if (dos != null) {
                // Closing dos also closes the stream it wraps, so the caller's output stream is
                // closed on both return and failure.
                dos.flush();
                dos.close();
            }
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        InputStream in = null;
        try {
            // Reading the status code sends the request if it has not gone out yet; for codes of
            // 400 and above the body is on the error stream.
            if (connection.getResponseCode() < 400) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        } catch (RuntimeException e) {
            LogUtil.e("disconnect catch a RuntimeException", e);
        }
        // Still runs after an IOException or RuntimeException above.
        connection.disconnect();
    }

}
