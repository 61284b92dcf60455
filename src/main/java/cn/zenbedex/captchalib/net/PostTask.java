/*
 * Captures a URL, request body and callback so the request is started by HttpRequest.sendRequest
 * on whichever thread runs the task.
 */
package cn.zenbedex.captchalib.net;

import java.net.URL;

final class PostTask implements Runnable {
    final URL url;
    final byte[] body;
    final HttpRequest.Callback callback;

    PostTask(URL url, byte[] body, HttpRequest.Callback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequest.sendRequest(this.url, this.body, this.callback);
    }
}
