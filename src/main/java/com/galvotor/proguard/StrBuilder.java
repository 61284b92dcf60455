/*
 * Returns a new StringBuilder that already holds str; a null str appends the text "null".
 */
package com.galvotor.proguard;

/**
 * 字符串构造器辅助类
 */
public final class StrBuilder {

    public static StringBuilder create(String str) {
        return new StringBuilder().append(str);
    }

}
