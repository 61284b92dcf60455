package cn.zenbedex.android.core.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.zenbedex.android.common.SdkUtils;

/**
 * The files mapped into this process (the path column of /proc/self/maps), each once.
 */
public final class LoadedModules {
    private LoadedModules() {
    }

    public static Iterable<String> paths() {
        Set<String> paths = new LinkedHashSet<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            for (String line; (line = reader.readLine()) != null; ) {
                int slash = line.indexOf('/');
                if (slash >= 0) {
                    paths.add(line.substring(slash).trim());
                }
            }
        } catch (Exception e) {
        } finally {
            SdkUtils.closeQuietly(reader);
        }
        return paths;
    }
}
