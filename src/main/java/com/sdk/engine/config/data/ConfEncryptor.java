/*
 * Writes an encrypted conf file. The plain bytes are encrypted with cipher mode 1, and a hash of
 * that ciphertext is encrypted with mode 3 and Base64-encoded. The file holds the magic header,
 * then the encoded digest, then the ciphertext. It returns false when the file cannot be recreated
 * or any step throws, deleting the partial file in the latter case.
 */
package com.sdk.engine.config.data;

import android.util.Base64;

import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.StringUtil;
import com.sdk.engine.ai.crypto.Digest;
import com.sdk.engine.ai.crypto.aes.CipherFactory;
import com.sdk.engine.net.crypto.aes.MagicHeader;

import java.io.File;
import java.io.RandomAccessFile;

public final class ConfEncryptor {
    public static boolean writeEncryptedConf(byte[] plainData, File confFile) {
        boolean recover = true;
        RandomAccessFile confStream = null;
        try {
            // The delete must succeed before the file is recreated, so a file that does not exist
            // yet returns false without writing.
            if (confFile.delete() && confFile.createNewFile()) {
                CipherFactory encryptor = CipherFactory.create(1, null);
                byte[] encryptedData = encryptor == null ? null : encryptor.createEncryptor().encryptBytes(plainData);
                byte[] digestBytes = Digest.hashBytes(encryptedData).getBytes();
                encryptor = CipherFactory.create(3, null);
                // Base64.DEFAULT wraps long output and ends with a newline, so those line breaks
                // sit between the digest and the ciphertext in the file.
                String encodedDigestBase64 = Base64.encodeToString((encryptor == null ? null : encryptor.createEncryptor().encryptBytes(digestBytes)), Base64.DEFAULT);
                String magicHead = StringUtil.normalize(MagicHeader.get());
                confStream = new RandomAccessFile(confFile, "rw");
                confStream.write(magicHead.getBytes());
                confStream.write(encodedDigestBase64.getBytes());
                confStream.write(encryptedData);
            } else {
                recover = false;
            }
        } catch (Exception e) {
            if (!confFile.delete()) {
                LogUtil.error("ConfEncryptor", "fail to delete file: %s", confFile.getAbsoluteFile());
            }
            recover = false;
        } finally {
            IoUtils.closeQuietly(confStream);
        }
        return recover;
    }
}
