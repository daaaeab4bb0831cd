package app.billing.items;

/**
 * A URL given as a key and a value; either field may be null.
 */
public class UrlEntry {

    public String key;
    public String value;

    /**
     * Ctor.
     *
     * @param key   Url key.
     * @param value Url value.
     */
    public UrlEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "{"
                + "url:{"
                + key
                + "="
                + value
                + "}";
    }

}
