/*
 * Maps a key to a URL string, with getters that return "" for null.
 */
package app.billing.items;

import app.util.text.concat.ConcatBuilder;

public class UrlEntry {
    public String key;
    public String value;

    public UrlEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key == null? "" : key;
    }



    public String getValue() {
        return value == null? "" : value;
    }

    /**
     * Nests key=value under a url label inside outer braces. A null key or value prints as null
     * because the getters are bypassed.
     */
    public String toString() {
        StringBuilder sb = ConcatBuilder.start("{");
        sb.append(ConcatBuilder.start("url:{")
                .append(key)
                .append("=")
                .append(value).toString());

        sb.append("}");

        return sb.toString();
    }

}
