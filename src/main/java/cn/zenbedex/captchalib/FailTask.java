/*
 * Fails the session with code 9004 unless it has already succeeded or its page has loaded; the
 * dialog closes even when no callback is set.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.behavior.BehaviorReporter;
import cn.zenbedex.captchalib.internal.CaptchaCodes;

class FailTask implements Runnable {
    final BaseCaptchaVerifier session;

    FailTask(BaseCaptchaVerifier session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (!session.succeeded && !session.pageLoaded) {
            session.closeDialog(9004);
            if (session.callback != null) {
                session.tracker.addEvent(
                        BehaviorReporter.STATUS_FINISHED,
                        BaseCaptchaVerifier.decodeBase64Xor(""), Boolean.valueOf(false))
                        .report();
                String reason = CaptchaCodes.getText(9004);
                // The stored last message is appended only when useSuffix is set and the message
                // is not null; otherwise the plain code text is sent.
                if (session.useSuffix && session.lastMessage != null) {
                    reason = reason + session.lastMessage;
                }
                session.callback.onFailed(9004, reason);
            }
        }
    }
}
