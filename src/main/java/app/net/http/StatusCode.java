/*
 * Names standard HTTP status codes as int constants grouped by class, from 1xx to 5xx, and
 * HttpResponse takes INTERNAL_SERVER_ERROR as its default status. The class is final and holds
 * only static fields, so it acts as a constant holder. Some codes have two names that share one
 * value, which matters wherever the constants are compared or used as case labels.
 */
package app.net.http;

/**
 * HTTP 状态码类
 */
public final class StatusCode {

    // 1xx Informational
    public static final int CONTINUE = 100;
    public static final int SWITCHING_PROTOCOLS = 101;

    // 2xx Success
    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int ACCEPTED = 202;
    public static final int NON_AUTHORITATIVE_INFO = 203;
    public static final int NO_CONTENT = 204;
    public static final int RESET_CONTENT = 205;
    public static final int PARTIAL_CONTENT = 206;

    // 3xx Redirection
    public static final int MULTIPLE_CHOICES = 300;
    public static final int MOVED_PERMANENTLY = 301;
    public static final int FOUND = 302;
    /**
     * Alias of FOUND; both are 302, so one switch cannot use both as case labels.
     */
    public static final int MOVED_TEMPORARILY = 302;
    public static final int SEE_OTHER = 303;
    public static final int NOT_MODIFIED = 304;
    public static final int USE_PROXY = 305;
    /**
     * 306 has no name here; after USE_PROXY the next constant is 307.
     */
    public static final int TEMPORARY_REDIRECT = 307;

    // 4xx Client Error
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    /**
     * Alias of METHOD_NOT_ALLOWED, both 405; any comparison treats them as the same code.
     */
    public static final int BAD_METHOD = 405;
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
    public static final int RANGE_NOT_SATISFIABLE = 416;
    /**
     * Alias of RANGE_NOT_SATISFIABLE, both 416, with the same switch restriction as the 302 pair.
     */
    public static final int REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public static final int EXPECTATION_FAILED = 417;
    /**
     * The 4xx names jump from 417 to 428, so codes in between must be compared as raw ints.
     */
    public static final int PRECONDITION_REQUIRED = 428;
    public static final int TOO_MANY_REQUESTS = 429;
    public static final int HEADER_FIELDS_TOO_LARGE = 431;

    // 5xx Server Error
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int NOT_IMPLEMENTED = 501;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;
    /**
     * 506 has no constant; 507 and 511 are the only codes named after 505.
     */
    public static final int INSUFFICIENT_STORAGE = 507;
    public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;
}
