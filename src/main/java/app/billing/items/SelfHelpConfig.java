/*
 * Collects lists of config entries (URLs, errors, messages, constants and self-help items), all
 * starting empty, and looks entries up by key. The two finders scan a list in order and return the
 * first entry whose key matches ignoring case, or null. toString prints five of the lists, each
 * inside its own labelled brace group.
 */
package app.billing.items;

import android.text.TextUtils;

import java.util.ArrayList;

import app.util.text.concat.ConcatBuilder;

/**
 * Holds config data such as redirect URLs, errors, user messages, constants and self-help items.
 */
public class SelfHelpConfig {
    public ArrayList<UrlEntry> redirectUrls = new ArrayList<>();
    public ArrayList<ConfigError> generalErrors = new ArrayList<>();
    public ArrayList<UserError> userErrors = new ArrayList<>();
    public ArrayList<ErrorDetail> userMessages = new ArrayList<>();
    public ArrayList<KeyValue> configConstants = new ArrayList<>();
    public ArrayList<SelfHelpItem> selfHelpItems = new ArrayList<>();



    public String message = "";
    public ArrayList<UrlEntry> urls = new ArrayList<>();
    public ArrayList<KeyValue> extraConstants = new ArrayList<>();


    public void addSelfHelpItem(SelfHelpItem selfHelpItem) {
        // The list is a public field that callers may set to null, so it is recreated before
        // adding. A null item is added as it is.
        if (selfHelpItems == null) selfHelpItems = new ArrayList<>();

        selfHelpItems.add(selfHelpItem);
    }

    /**
     * Returns null when the list is null, the key is null or empty, or nothing matches. For
     * example, key "ERR_1" matches an entry keyed "err_1".
     */
    public ErrorDetail findUserMessage(String key ) {
        ErrorDetail errorDetail = null;
        if (userMessages == null || TextUtils.isEmpty(key)) {
            return errorDetail;
        }

        for (ErrorDetail userMessage : userMessages) {
            // Treating a null key as "" keeps equalsIgnoreCase from throwing, and such an entry
            // never matches the non-empty key checked above.
            String userMessageCode = userMessage.key == null? "": userMessage.key;

            if (userMessageCode.equalsIgnoreCase(key)) {
                 return userMessage;
            }
        }

        return errorDetail;
    }

    /**
     * Same rules as findUserMessage, applied to generalErrors: the first case-insensitive match
     * wins and later duplicates are never returned.
     */
    public ConfigError findGeneralError(String key) {
        ConfigError error = null;
        if (generalErrors == null || TextUtils.isEmpty(key)) {
            return error;
        }

        for (ConfigError generalError : generalErrors) {
            String errorCode = generalError.key == null? "": generalError.key;

            if (errorCode.equalsIgnoreCase(key)) {
                return generalError;
            }
        }

        return error;
    }

    /**
     * message, urls, extraConstants and selfHelpItems are left out of the output. A null list
     * prints an empty brace group instead of failing.
     */
    public String toString() {
        StringBuilder sb = ConcatBuilder.start("{", ",redirectUrls:{");
        if(redirectUrls != null) {
            for (UrlEntry urlEntry : redirectUrls) {
                sb.append(urlEntry.toString());
            }

        }
        sb.append("}");

        sb.append(",generalError:{");
        if(generalErrors != null) {
            for (ConfigError generalError : generalErrors) {
                sb.append(generalError.toString());
            }

        }
        sb.append("}");

        sb.append(",userError:{");
        if(userErrors != null) {
            for (UserError userError : userErrors) {
                sb.append(userError.toString());
            }

        }
        sb.append("}");

        sb.append(",userMessage:{");
        if(userMessages != null) {
            for (ErrorDetail errorDetail : userMessages) {
                sb.append(errorDetail.toString());
            }

        }
        sb.append("}");

        sb.append(",ConfigConstants:{");
        if(configConstants != null) {
            for (KeyValue keyValue : configConstants) {
                sb.append(keyValue.toString());
            }

        }
        sb.append("}");
        return sb.toString();

    }


}
