package app.billing.items;

/**
 * A user error given as a key and a value.
 */
public class UserError {

    /**
     * Both fields are public and can be null.
     */
    public String key;
    public String value;

    /**
     * Ctor.
     *
     * @param key   Error key.
     * @param value Error value.
     */
    public UserError(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // A null key or value is printed as the text null.
        return "{"
                + "UserError:{"
                + key
                + "="
                + value
                + "}";
    }

}
