/*
 * Holds a callback and a message so that running it later passes the message to the callback's
 * onSuccess.
 */
package cn.zenbedex.captchalib.net;

final class MessageTask implements Runnable {
    final HttpRequest.Callback callback;
    final String message;

    MessageTask(HttpRequest.Callback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.message);
    }
}
