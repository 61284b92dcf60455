/*
 * Request parameters sent as a form: setParams turns each map pair into a FormEntry and replaces
 * the inherited entries list.
 */
package com.sdk.engine.net.params;

import com.sdk.engine.net.entity.FormEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class RequestParams extends ParamsBase {

    public RequestParams(String url) {
        super(url);
    }

    @Override
    public final int getMethodType() {
        return RequestMethod.FORM;
    }

    /**
     * 设置请求内容，Map会自动转为name:value的形式
     */
    public final void setParams(Map bodys) {
        List<FormEntry> newList = new ArrayList<FormEntry>();
        Set<Entry> set = bodys.entrySet();
        Iterator<Entry> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            FormEntry pair = new FormEntry();
            // Keys must be Strings or the cast throws ClassCastException; entries follow the map's
            // iteration order, and an empty map leaves an empty list.
            pair.setName((String) entry.getKey());
            pair.setValue(entry.getValue());
            newList.add(pair);
        }
        entries = newList;
    }
}
