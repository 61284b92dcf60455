/*
 * Holds a process-wide map from name to Task in insertion order. Each operation runs under both
 * the class lock and the map's own lock.
 */
package app.download;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskRegistry {

    public static Map<String,Task> REGISTRY=new LinkedHashMap<>();

    /**
     * Accepted only when key equals task.getName() and that name is not yet present. A duplicate
     * is rejected, not replaced, and an empty key or null task returns false.
     */
    public synchronized static boolean register(String key, Task task){
        if(TextUtils.isEmpty(key)||task==null) return false;
        synchronized (REGISTRY){
            if(REGISTRY.containsKey(task.getName()))return false;
            if(!key.equals(task.getName()))return false;
            REGISTRY.put(key,task);
            return true;
        }
    }

    public synchronized static boolean unregister(String key){
        if(TextUtils.isEmpty(key)) return false;
        synchronized (REGISTRY){
            if(!REGISTRY.containsKey(key))return false;
            REGISTRY.remove(key);
            return true;
        }
    }

    /**
     * Returns null for an empty or unregistered key.
     */
    public synchronized static Task lookup(String key){
        if(TextUtils.isEmpty(key)) return null;
        synchronized (REGISTRY){
            if(!REGISTRY.containsKey(key))return null;
            return REGISTRY.get(key);
        }
    }


}
