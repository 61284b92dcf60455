package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.config.reader.ConfigReader;
import java.io.Serializable;
import java.util.Map;

// Setters that fill this object's fields from values read off a ConfigReader.
public final class AesCipher implements Serializable {

    public final void setKeyA(ConfigReader source) {
        keyA = fetch(source);
    }

    public final void setKeyB(ConfigReader source) {
        keyB = fetch(source);
    }

    // Fills fields from the map read off the source, keyed by entry index.
    public final void loadKeys(ConfigReader source) {
        Map map = newMap(source, 6);
        // The int literal autoboxes to Integer, so it finds the same entries as the explicit
        // Integer.valueOf keys below. An absent index yields null in the field.
        keyC = (CipherPart) map.get(0);
        keyD = (CipherPart) map.get(1);
        keyE = (CipherPart) map.get(2);
        keyF = (CipherPart) map.get(3);
        // Only indexes 4 and 5 pass through toPart. The rest are stored as cast, so a value of
        // another type throws ClassCastException here.
        keyG = toPart((CipherPart) map.get(Integer.valueOf(4)));
        keyH = toPart((CipherPart) map.get(Integer.valueOf(5)));
    }

    /**
     * Setter names do not line up with field names from here on: setKeyC fills keyI, and each
     * later setter is offset the same way.
     */
    public final void setKeyC(ConfigReader source) {
        keyI = fetch(source);
    }

    public final void setKeyD(ConfigReader source) {
        keyJ = fetch(source);
    }

    public final void setKeyE(ConfigReader source) {
        keyK = fetch(source);
    }

    public final void setKeyF(ConfigReader source) {
        keyL = fetch(source);
    }

    public final void setKeyG(ConfigReader source) {
        keyM = fetch(source);
    }

    public final void loadPair(ConfigReader source) {
        Map map = newMap(source, 2);
        keyN = (CipherPart) map.get(0);
        keyO = (CipherPart) map.get(1);
    }

    public final void setKeyH(ConfigReader source) {
        keyP = fetch(source);
    }

    public final void setKeyI(ConfigReader source) {
        keyQ = fetch(source);
    }

    // Entry 3 of the seven is not read.
    public final void loadSix(ConfigReader source) {
        // Seven entries are requested so that indexes 4 to 6 land on keyU to keyW.
        Map map = newMap(source, 7);
        keyR = (CipherPart) map.get(0);
        keyS = (CipherPart) map.get(1);
        keyT = (CipherPart) map.get(2);
        keyU = (CipherPart) map.get(4);
        keyV = (CipherPart) map.get(5);
        keyW = (CipherPart) map.get(6);
    }

    public final void loadTwo(ConfigReader source) {
        Map map = newMap(source, 2);
        keyX = (CipherPart) map.get(0);
        keyY = (CipherPart) map.get(1);
    }

    public final void setKeyJ(ConfigReader source) {
        keyZ = fetch(source);
    }

    public final void setKeyK(ConfigReader source) {
        keyAa = fetch(source);
    }

    public final void setKeyL(ConfigReader source) {
        keyAb = fetch(source);
    }

    public final void setKeyM(ConfigReader source) {
        keyAc = fetch(source);
    }

    public final int loadThree(ConfigReader source) {
        Map map = newMap(source, 3);
        keyAd = (CipherPart) map.get(0);
        // Index 1 alone is converted with toPart, matching the treatment of 4 and 5 in loadKeys.
        keyAe = toPart((CipherPart) map.get(Integer.valueOf(1)));
        keyAf = (CipherPart) map.get(2);
        // Always returns 0, whatever the map held.
        return 0;
    }
}
