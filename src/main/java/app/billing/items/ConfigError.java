/*
 * Pairs an error key with its message text. SelfHelpConfig searches lists of these by key, and
 * getValue turns a null message into "".
 */
package app.billing.items;

import app.util.text.concat.ConcatBuilder;

public class ConfigError {
    public String key;
    public String value;

    public ConfigError(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue(){
        return value == null? "": value;
    }

    /**
     * Builds the key=value text under a ConfigError label, then nests it inside an outer brace
     * pair. A null key or value prints as null because the getter is bypassed.
     */
    public String toString(){
        StringBuilder errorcodeBuilder = ConcatBuilder.start("{")
                .append(ConcatBuilder.start("ConfigError:{")
                .append(key)
                .append("=")
                .append(value).toString());
        errorcodeBuilder.append("}");
        return errorcodeBuilder.toString();
    }


}
