/*
 * Builds a comma-separated description of the current process and its parent from ProcessInfo stat
 * records. It writes its own pid, name and state, then the parent pid, then the parent's pid,
 * state and name if that record can be read.
 */
package com.lorsalin.coin.sdk;

/**
 * 构建当前进程及其父进程的信息链
 */
public final class ProcessChain {

    public static String getProcessChain() {
        int pid = android.os.Process.myPid();
        StringBuilder sb = new StringBuilder();
        ProcessInfo.ProcessStat selfP = ProcessInfo.readStat(pid);
        // An empty string is returned when the own record is unreadable, when the parent pid is 0,
        // or when the parent pid equals the own pid.
        if (selfP == null) {
            return sb.toString();
        }

        int ppid = selfP.parentPid;
        if (ppid == 0) {
            return sb.toString();
        }

        if (ppid == pid) {
            return sb.toString();
        }

        sb.append(pid);
        sb.append(",");
        sb.append(selfP.name);
        sb.append(",");
        sb.append(selfP.state);
        sb.append(",");

        sb.append(ppid);
        sb.append(",");

        // The parent part puts state before name, unlike the own part; for example
        // 1234,app,S,567,567,S,parent. If the parent record is unreadable, the string ends with a
        // comma after the parent pid.
        ProcessInfo.ProcessStat parentP = ProcessInfo.readStat(ppid);
        if (parentP != null) {
            sb.append(parentP.pid);
            sb.append(",");
            sb.append(parentP.state);
            sb.append(",");
            sb.append(parentP.name);
        }

        return sb.toString();
    }

}
