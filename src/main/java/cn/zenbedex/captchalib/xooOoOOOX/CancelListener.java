/*
 * Dialog cancel handler that reports result code 1001, with its text from CaptchaCodes, to the
 * owning CaptchaDialog's listener when one is set.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import android.content.DialogInterface;

import cn.zenbedex.captchalib.internal.CaptchaCodes;

class CancelListener implements DialogInterface.OnCancelListener {
    final CaptchaDialog owner;

    CancelListener(CaptchaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != this.owner.listener) {
            this.owner.listener.onResult(1001, CaptchaCodes.getText(1001));
        }
    }
}
