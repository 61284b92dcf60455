package com.sdk.engine.net.params;

import com.sdk.engine.net.entity.FormEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What a request sends: its URL, its headers and its body entries; the subclass names the method. */
public abstract class ParamsBase {
    private final String url;
    private Map<String, String> headers = Collections.emptyMap();
    protected List<FormEntry> entries = new ArrayList<>();

    protected ParamsBase(String url) {
        this.url = url;
    }

    /** One of the {@link RequestMethod} values. */
    public abstract int getMethodType();

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final String getUrl() {
        return url;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final List<FormEntry> getEntries() {
        return entries;
    }
}
