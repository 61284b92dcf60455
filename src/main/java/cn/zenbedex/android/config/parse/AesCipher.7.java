package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.config.cipher.BdCipher;

import java.io.Serializable;
import java.util.Map;

/**
 * Each readX method assigns one field from the BdCipher it is given; nothing here ties the calls
 * to one another, so the caller decides which fields get filled and in what order.
 */
public final class AesCipher implements Serializable {

    /**
     * Always returns 0, whatever readField yields; the result says nothing about whether the read
     * worked.
     */
    public final int readIndex(BdCipher bdCipher) {
        index = readField(bdCipher);
        return 0;
    }

    public final void readIv(BdCipher bdCipher) {
        iv = readField(bdCipher);
    }

    public final void readKey(BdCipher bdCipher) {
        key = readField(bdCipher);
    }

    public final void readParams(BdCipher bdCipher) {
        // Slots 0, 1 and 2 fill mode, padding and tag in that order; a missing slot reaches
        // resolveParam as null.
        Map map = readMap(bdCipher, 3);
        mode = resolveParam((Param) map.get(Integer.valueOf(0)));
        padding = resolveParam((Param) map.get(Integer.valueOf(1)));
        tag = resolveParam((Param) map.get(Integer.valueOf(2)));
    }

    public final void readSalt(BdCipher bdCipher) {
        salt = readField(bdCipher);
    }

    public final void readCounter(BdCipher bdCipher) {
        counter = readField(bdCipher);
    }

    public final void readNonce(BdCipher bdCipher) {
        nonce = readField(bdCipher);
    }

    public final void readAuthTag(BdCipher bdCipher) {
        authTag = readField(bdCipher);
    }

    public final void readPair(BdCipher bdCipher) {
        Map map = readMap(bdCipher, 2);
        // Keys are autoboxed to Integer, so these lookups match the Integer.valueOf keys used in
        // readParams.
        first = (Param) map.get(0);
        second = (Param) map.get(1);
    }

    public final void readAlgorithm(BdCipher bdCipher) {
        algorithm = readField(bdCipher);
    }

    public final void readDigest(BdCipher bdCipher) {
        digest = readField(bdCipher);
    }

    public final void readPairTwo(BdCipher bdCipher) {
        Map map = readMap(bdCipher, 2);
        left = (Param) map.get(0);
        right = (Param) map.get(1);
    }

    public final void readPadding(BdCipher bdCipher) {
        paddingMode = readField(bdCipher);
    }

    public final void readVersion(BdCipher bdCipher) {
        version = readField(bdCipher);
    }

    public final void readFlags(BdCipher bdCipher) {
        flags = readField(bdCipher);
    }

    public final void readSize(BdCipher bdCipher) {
        size = readField(bdCipher);
    }

    public static final class Param implements Serializable {
        public Object value = null;
        public String label = "";
        public boolean flag = false;
        public int type;

        /**
         * Makes a shallow copy: value keeps pointing at the same object as in the source.
         */
        public static Param copy(Param param) {
            Param result = new Param();
            result.label = param.label;
            result.flag = param.flag;
            result.type = param.type;
            result.value = param.value;
            return result;
        }
    }
}
