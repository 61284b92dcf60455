/*
 * Classifies HTTP status codes by range and names the status values the download code compares
 * against, including several outside the standard set.
 */
package app.download;

public class HttpStatus {

    public static boolean isRedirect(int httpStatus) {
        // True for 300 through 399, including codes with no constant here such as 308.
        return httpStatus >= 300 && httpStatus < 400;
    }

    public static boolean isSuccessOrError(int httpStatus) {
        // True for any 2xx and for 400 through 599, so 1xx, 3xx and values of 600 or more are
        // rejected; 206 and 404 pass, while 304 and 600 do not.
        return httpStatus >= 200 && httpStatus < 300 || httpStatus >= 400 && httpStatus < 600;
    }

    public static boolean isError(int httpStatus) {
        // The same 400 to 599 band that isSuccessOrError uses; 600 and above fall outside it.
        return httpStatus >= 400 && httpStatus < 600;
    }

    public static final int CONTINUE = 100;

    public static final int SWITCHING_PROTOCOLS = 101;

    public static final int OK = 200;

    public static final int CREATED = 201;

    public static final int ACCEPTED = 202;

    public static final int NON_AUTHORITATIVE_INFORMATION = 203;

    public static final int NO_CONTENT = 204;

    public static final int RESET_CONTENT = 205;

    public static final int PARTIAL_CONTENT = 206;

    public static final int MULTIPLE_CHOICES = 300;

    public static final int MOVED_PERMANENTLY = 301;

    public static final int FOUND = 302;

    public static final int SEE_OTHER = 303;

    public static final int NOT_MODIFIED = 304;

    public static final int USE_PROXY = 305;

    public static final int TEMPORARY_REDIRECT = 307;

    public static final int BAD_REQUEST = 400;

    public static final int UNAUTHORIZED = 401;

    public static final int PAYMENT_REQUIRED = 402;

    public static final int FORBIDDEN = 403;

    public static final int NOT_FOUND = 404;

    public static final int METHOD_NOT_ALLOWED = 405;

    public static final int NOT_ACCEPTABLE = 406;

    public static final int PROXY_AUTHENTICATION_REQUIRED = 407;

    public static final int REQUEST_TIMEOUT = 408;

    public static final int CONFLICT = 409;

    public static final int GONE = 410;

    public static final int LENGTH_REQUIRED = 411;

    public static final int PRECONDITION_FAILED = 412;

    public static final int REQUEST_ENTITY_TOO_LARGE = 413;

    public static final int REQUEST_URI_TOO_LONG = 414;

    public static final int UNSUPPORTED_MEDIA_TYPE = 415;

    public static final int REQUESTED_RANGE_NOT_SATISFIABLE = 416;

    public static final int EXPECTATION_FAILED = 417;

    /**
     * Codes 487 through 499 lie inside the isError band, so isError accepts them.
     */
    public static final int NON_STANDARD_487 = 487;

    public static final int NON_STANDARD_488 = 488;

    public static final int NON_STANDARD_489 = 489;

    public static final int NON_STANDARD_490 = 490;

    public static final int NON_STANDARD_491 = 491;

    public static final int NON_STANDARD_492 = 492;

    public static final int NON_STANDARD_493 = 493;

    public static final int NON_STANDARD_494 = 494;

    public static final int NON_STANDARD_495 = 495;

    public static final int NON_STANDARD_496 = 496;

    public static final int NON_STANDARD_497 = 497;

    public static final int NON_STANDARD_498 = 498;

    public static final int NON_STANDARD_499 = 499;

    /**
     * These 19x values sit in the 1xx band, which none of the three range checks accept.
     */
    public static final int NON_STANDARD_190 = 190;

    public static final int NON_STANDARD_192 = 192;

    public static final int NON_STANDARD_193 = 193;

    public static final int NON_STANDARD_194 = 194;

    public static final int NON_STANDARD_195 = 195;

    public static final int NON_STANDARD_196 = 196;

    public static final int NON_STANDARD_197 = 197;

    /**
     * 600 lies outside every range check, so neither isError nor isSuccessOrError accepts it.
     */
    public static final int NON_STANDARD_600 = 600;

    /**
     * These 50x values fall inside the isError band.
     */
    public static final int NON_STANDARD_500 = 500;

    public static final int NON_STANDARD_501 = 501;

    public static final int NON_STANDARD_502 = 502;

    public static final int NON_STANDARD_503 = 503;

    public static final int NON_STANDARD_504 = 504;

    public static final int NON_STANDARD_505 = 505;

    /**
     * Holds the same value as NON_STANDARD_488, so a comparison against either matches the same
     * status.
     */
    public static final int NON_STANDARD_488_ALIAS = 488;
}
