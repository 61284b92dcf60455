/*
 * Runnable that passes getState() of its collector to its sender each time it runs, so it can be
 * handed to a thread or executor.
 */
package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.json.ReportSender;

final class ReportTask implements Runnable {
    private VendorIdCollector cipher;
    private ReportSender reportSender;

    ReportTask(VendorIdCollector cipher, ReportSender reportSender) {
        this.cipher = cipher;
        this.reportSender = reportSender;
    }

    @Override
    public final void run() {
        reportSender.send(cipher.getState());
    }
}
