/*
 * Holds a response code together with its body bytes. Codes above 0 or below -9999 are replaced by
 * -1, so a stored code always lies between -9999 and 0.
 */
package com.lorsalin.coin.sdk;

public interface ResponseCodes {

    class Response {

        public final int code;
        public final byte[] body;

        public Response(int code, byte[] body) {
            if (code > 0 || code < -9999) {
                code = -1;
            }

            this.code = code;
            this.body = body;
        }
    }

}
