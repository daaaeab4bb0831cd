package e.f.net;

/**
 * The outcome of one request: a result code, a message for the user and the parsed data.
 */
public class ApiResult<T> {

  /**
   * The services switch on ordinal(): 0 success, 3 server error (config fetch), 5 invalid
   * session, 4/6/9/10 application errors and 7/8 general errors, so the order is fixed. No code
   * produces or reads ordinals 1 and 2.
   */
  public enum ResultCode {
    SUCCESS,
    RESERVED_1,
    RESERVED_2,
    INTERNAL_SERVER_ERROR,
    RESOURCE_NOT_FOUND,
    SESSION_INVALID,
    API_ERROR,
    GENERAL_ERROR,
    NO_CONNECTION,
    CUSTOM_STATE_1,
    CUSTOM_STATE_2
  }

  public T data;
  private final ResultCode resultCode;
  private final String message;

  public ApiResult(ResultCode resultCode, String message, T data) {
    this.resultCode = resultCode;
    this.message = message;
    this.data = data;
  }

  public ResultCode getResultCode() {
    return resultCode;
  }

  public String getMessage() {
    return message;
  }
}
