package com.sdk.engine.conf;

import com.sdk.engine.conf.header.HeaderBase;
import com.sdk.engine.conf.header.LogReport;
import com.sdk.engine.conf.header.SysInfoCollector;
import com.sdk.engine.core.ReportCallback;
import com.sdk.engine.core.report.ReportItem;
import com.sdk.engine.net.LogUtil;

/**
 * The engine's log pipeline: reports are written to the log files, header lines (the system info
 * at the start, then the ones given) lead every upload, and {@link #send()} uploads the files.
 * Header lines and sends run in order on the log sender's executor.
 */
public final class LogSendController implements SendCallback {
    private final LogConfig config;
    private final LogFileManager fileManager;
    private final LogSender sender;

    public LogSendController(LogConfig config) {
        this.config = config;
        fileManager = new LogFileManager(config);
        sender = new LogSender(fileManager, config);
        putHeader(new SysInfoCollector());
    }

    static void handleResult(LogSendController controller, String value) {
        controller.config.putHeader(value);
    }

    static LogSendController getReportHandler(LogSendController controller) {
        return controller;
    }

    /** Makes the header line lead the uploads from the next send on. */
    public void putHeader(HeaderBase header) {
        LogSender.getExecutor().execute(new ResultDispatcher(this, header));
    }

    /** The callback that writes the item to the log once the reported work is complete. */
    public ReportCallback report(ReportItem item) {
        return new ControllerCallback(this, item);
    }

    void handle(ReportItem item) {
        fileManager.writeLog(item.toString());
    }

    public void send() {
        sender.send(this);
    }

    @Override
    public void onSendFinished(LogReport report) {
        LogUtil.debug("LGSR", "log send: %s", report == null ? "not sent" : report.toMetaString());
    }
}
