/*
 * Keeps settings as strings in a HashMap and parses them back into the requested type when read.
 */
package com.sdk.engine.net.storage;

import java.util.HashMap;

abstract class MapSettings implements HttpConfig {

    public final HashMap values = new HashMap();

    public MapSettings() {
    }

    @Override
    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        // A missing key gives the default; a stored value that is not a number makes parsing throw
        // NumberFormatException.
        return (value == null) ? defaultValue : Long.parseLong(value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    @Override
    public void setInt(String key, int value) {
        // Ints are stored as text, e.g. setInt("t", 30) stores "30", which getInt("t", 0) parses
        // back to 30.
        setString(key, String.valueOf(value));
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return (value == null) ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        return (value == null) ? defaultValue : Integer.parseInt(value);
    }
}
