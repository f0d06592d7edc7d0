package errors;

/**
 * Error codes the server puts in a response's error (ResponseError.code).
 */
public enum ErrorCode {
    UN_SUFFICIENT_BALANCE("UN_SUFFICIENT_BALANCE"),
    CHANGED_BET("CHANGED_BET");

    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
