/*
 * Packages an error code and message so that running it, on whatever thread runs it, calls the
 * callback's onError with exactly those values.
 */
package cn.zenbedex.captchalib.net;

final class CodeMessageTask implements Runnable {
    final HttpRequest.Callback callback;
    final int code;
    final String message;

    CodeMessageTask(HttpRequest.Callback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.onError(this.code, this.message);
    }
}
