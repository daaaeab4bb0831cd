/*
 * Holds a string key and value, used as named constants in SelfHelpConfig. The getters return ""
 * for null while the fields keep null.
 */
package app.billing.items;

public class KeyValue {
    public String key;
    public String value;

    public String getKey() {
        return key == null? "" : key;
    }

    public String getValue() {
        return value == null? "" : value;
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * With key "a" and value "b" this yields {key:a,value:b}. A null field prints as the text
     * null, since the getters are not used.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("key:").append(key).append(",value:").append(value);
        sb.append("}");

        return sb.toString();

    }
}
