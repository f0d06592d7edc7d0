package app.network;

/**
 * The HTTP status codes that VolleyErrorHandler sorts responses by.
 */
public enum HttpStatus {
    OK(200),
    MULTIPLE_CHOICES(300),
    BAD_REQUEST(400),
    METHOD_NOT_ALLOWED(405),
    INTERNAL_SERVER_ERROR(500);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
