/*
 * Handles a dialog result on the main thread: it closes the dialog with the code, records an
 * event, then passes the code and message to notifyFailure.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.behavior.BehaviorReporter;

class ErrorReportTask implements Runnable {
    final CaptchaCallbackBridge bridge;
    final int code;
    final String message;

    ErrorReportTask(CaptchaCallbackBridge bridge, int code, String message) {
        this.bridge = bridge;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        bridge.session.closeDialog(code);
        // Codes 2114 and 1001 log a true-flagged event under one label; any other code, such as
        // 9004, logs a false-flagged one under another, both with the code appended.
        if (code == 2114 || code == 1001) {
            bridge.session.tracker.addEvent(
                    BehaviorReporter.EVENT_TYPE_LONG_PRESS,
                    BaseCaptchaVerifier.decodeHexXor("", 75) + code, Boolean.valueOf(true))
                    .report();
        } else {
            bridge.session.tracker.addEvent(
                    BehaviorReporter.EVENT_TYPE_LONG_PRESS,
                    BaseCaptchaVerifier.decodeBase64Xor("") + code, Boolean.valueOf(false))
                    .report();
        }
        bridge.session.notifyFailure(code, message);
    }
}
