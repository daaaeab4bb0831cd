package app.billing.items;

/**
 * An error key together with its message.
 */
public class ErrorDetail {

    public String key;
    public String message;

    /**
     * Ctor.
     *
     * @param key     Error key.
     * @param message Error message.
     */
    public ErrorDetail(String key, String message) {
        this.key = key;
        this.message = message;
    }

    /**
     * Returns the message, or an empty string when there is none.
     *
     * @return The message, never null.
     */
    public String getMessage() {
        // Only null is replaced; an empty message is returned as it is.
        return (message != null) ? message : "";
    }

    @Override
    public String toString() {
        // Unlike getMessage, this prints a null message as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("key:");
        builder.append(key);
        builder.append(",message:");
        builder.append(message);

        builder.append("}");
        return builder.toString();
    }

}
