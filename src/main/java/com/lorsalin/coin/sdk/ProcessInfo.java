package com.lorsalin.coin.sdk;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads a process's entry of /proc.
 */
public final class ProcessInfo {

    /** The fields of /proc/[pid]/stat that ProcessChain uses. */
    public static final class ProcessStat {
        public int pid;
        public int parentPid;
        public String name;
        public String state;
    }

    private ProcessInfo() {
    }

    /** "pid (name) state ppid ..."; null when the process cannot be read. */
    public static ProcessStat readStat(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            int open = line.indexOf('(');
            int close = line.lastIndexOf(')');
            String[] rest = line.substring(close + 2).split(" ");
            ProcessStat stat = new ProcessStat();
            stat.pid = Integer.parseInt(line.substring(0, open).trim());
            stat.name = line.substring(open + 1, close);
            stat.state = rest[0];
            stat.parentPid = Integer.parseInt(rest[1]);
            return stat;
        } catch (Exception e) {
            return null;
        }
    }
}
