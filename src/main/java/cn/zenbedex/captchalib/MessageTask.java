package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.behavior.BehaviorReporter;

class MessageTask implements Runnable {
    final CaptchaCallbackBridge bridge;
    final String message;

    MessageTask(CaptchaCallbackBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        // the page passed the check: close the dialog and hand its token to the caller once
        BaseCaptchaVerifier session = bridge.session;
        session.tracker.addEvent(BehaviorReporter.EVENT_TYPE_LONG_PRESS, "", Boolean.valueOf(true))
                .addEvent(BehaviorReporter.STATUS_FINISHED, "", Boolean.valueOf(true))
                .report();
        session.dismissAndCancelTimeout();
        session.dismissDialog();
        if (session.callback != null && !session.succeeded) {
            session.succeeded = true;
            session.callback.onSuccess(message);
        }
    }
}
