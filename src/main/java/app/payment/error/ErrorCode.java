/*
 * Enumerates result codes, each holding a string code, a category number and a message resource.
 * getMessage resolves the resource to text, and toString prints all three values. HTTP_SUCCESS is
 * the only entry with category 0, and every other entry uses 3.
 */
package app.payment.error;

import android.content.Context;

import com.optimum.lbsaopt.R;

public enum ErrorCode {

    HTTP_SUCCESS("0", 0, R.string.http_success),
    /**
     * HTTP_CRITICAL_ERROR and HTTP_ABORT_ERROR share one message resource, so the user sees the
     * same text for both.
     */
    HTTP_CRITICAL_ERROR("1001", 3, R.string.gen_error_app_critical),
    NO_NETWORK_ERROR("1002", 3, R.string.gen_error_no_network),
    NO_CONNECTION_ERROR("1003", 3, R.string.gen_error_no_connection),
    UNKNOWN_SERVER_RESPONSE("1004", 3, R.string.gen_error_unknown_error),
    SESSION_PASSWORD_CHANGED("1005", 3, R.string.gen_error_password_changed),
    SESSION_INVALID_ERROR("1006", 3, R.string.gen_error_session_invalid),
    HTTP_ABORT_ERROR("1007", 3, R.string.gen_error_app_critical),
    FILE_SYSTEM_ERROR("1008", 3, R.string.gen_error_file_system_access),
    SERVER_UNAVAILABLE("1009", 3, R.string.gen_error_server_unavailable);

    public String code;

    public int category;

    public int messageResId;

    ErrorCode(String code, int category, int messageResId) {
        this.code = code;
        this.category = category;
        this.messageResId = messageResId;
    }


    public String getMessage(Context context) {
        // A Context is needed because only the resource id is stored, not the text.
        return context.getString(messageResId);
    }

    @Override
    public String toString() {
        // For example, NO_NETWORK_ERROR prints as "{3,1002,", then its resource id number, then
        // "}".
        StringBuilder builder = new StringBuilder(128);
        builder.append("{")
                .append(category)
                .append(",")
                .append(code)
                .append(",")
                .append(messageResId)
                .append("}");

        return builder.toString();
    }
}
