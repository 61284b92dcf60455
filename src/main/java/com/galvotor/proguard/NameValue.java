/*
 * A mutable string key/value pair, used as one request parameter.
 */
package com.galvotor.proguard;

public class NameValue {

    public String key;
    public String value;

    public NameValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
