/*
 * Decides whether a crash log file came from this SDK by scanning it up to twice. The first scan
 * looks for a native backtrace section containing a frame line that names a particular .so
 * library; the second looks for a Java stack trace section containing the package prefix. Each
 * scan reopens the file and reads it from the start, and any failure to open or read counts as no
 * match.
 */
package cn.zenbedex.android.bugly.crash;

import cn.zenbedex.android.common.SdkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 判断崩溃日志是否由本SDK产生:
 * native崩溃: 在"backtrace:"之后查找本SDK的so栈帧
 * java崩溃: 在"java stacktrace:"之后查找本SDK的包名
 * 起始标记之后最多检查10行
 */

public class CrashFileChecker {

    private static final String SYMBOL_BACK_TRACE = "backtrace:";
    /**
     * Matches a native frame line shaped like "#<digits> pc <spaces>..." that goes on to name the
     * library; find() is used, so the pattern may sit anywhere in the line.
     */
    private static final String SYMBOL_ZENBEDEX_SO = "#\\d+\\spc\\s+(.*tongdun.so)";
    private static final String SYMBOL_JAVA_STACK = "java stacktrace:";
    private static final String SYMBOL_ZENBEDEX = "cn\\.zenbedex";

    /**
     * 判断该文件是否是本SDK使用过程中产生的错误日志
     */
    public static boolean isCrashFile(File file) {
        boolean result = false;
        result = containsMarker(file, SYMBOL_BACK_TRACE, SYMBOL_ZENBEDEX_SO);
        if (result) return result;
        result = containsMarker(file, SYMBOL_JAVA_STACK, SYMBOL_ZENBEDEX);
        return result;
    }

    /**
     * 日志中起始标记之后是否包含SDK标识
     */
    private static boolean containsMarker(File file, String beginnerSymbol, String markerSymbol) {
        FileInputStream inputStream = null;
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;
        String strLine;
        int lineCount = 0;
        boolean matchBeginnerSymbol = false, matchMarkerSymbol = false, matchResult = false;
        try {
            inputStream = new FileInputStream(file);
            inputReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputReader);
            while ((strLine = bufferedReader.readLine()) != null) {
                if (!matchBeginnerSymbol) matchBeginnerSymbol = strLine.contains(beginnerSymbol);
                if (matchBeginnerSymbol) {
                    try {
                        // The pattern is recompiled for every line tested, and the line holding
                        // the start marker is itself tested.
                        matchMarkerSymbol = Pattern.compile(markerSymbol).matcher(strLine).find();
                    } catch (Throwable e) {
                        // 匹配出错时保留上一次的结果
                    }
                    lineCount++;
                    // Counting starts at the marker line, so that line plus the ten after it are
                    // tested: on the eleventh, lineCount reaches 11 and the scan returns false
                    // unless that line matched. Reaching end of file first also yields false.
                    if (matchMarkerSymbol || lineCount > 10) {
                        matchResult = matchMarkerSymbol;
                        return matchResult;
                    }
                }
            }
        } catch (Throwable e) {
            // 可能的异常有FileNotFoundException, IOException, 兜住不影响调用方
        } finally {
            SdkUtils.closeQuietly(inputStream);
            SdkUtils.closeQuietly(inputReader);
            SdkUtils.closeQuietly(bufferedReader);
        }
        return matchResult;
    }

}
