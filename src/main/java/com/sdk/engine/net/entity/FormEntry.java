package com.sdk.engine.net.entity;

/** One name / value pair of a request body; the value keeps its type (text, file, bytes, stream). */
public final class FormEntry {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
