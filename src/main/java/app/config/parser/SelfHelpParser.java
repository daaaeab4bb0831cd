package app.config.parser;

import app.billing.items.SelfHelpConfig;
import app.billing.items.SelfHelpItem;
import app.json.ParamHolder;
import app.logging.DiagnosticLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns self-help JSON into SelfHelpItem entries on a SelfHelpConfig. Each entry is tagged with
 * its category, subcategory and card type.
 */
public class SelfHelpParser extends ParamHolder {

    public SelfHelpParser() {
        super("a");
        new SelfHelpConfig();
    }

    /**
     * Parse provided JSON input and build the {@link SelfHelpConfig}
     * @param parentNode : a {@link JSONObject} will parent node of e.g "phone" etc with item nodes inside
     * @param config : a {@link SelfHelpConfig} to hold the parsed JSON
     * @param category The string represents the category of the items
     * @return : Built {@link SelfHelpConfig} from provided JSON
     */
    public SelfHelpConfig parseCategories(JSONObject parentNode, SelfHelpConfig config, String category) {
        // Only the billing, internet, phone and tv keys are read, always in that order. Any other
        // key is ignored. A missing or empty object is skipped. A present key whose value is not
        // an object throws.
        try {
            JSONObject billingJson = parentNode.has("billing") ? parentNode.getJSONObject("billing"): null;
            JSONObject internetJson = parentNode.has("internet") ? parentNode.getJSONObject("internet"): null;
            JSONObject phoneJson = parentNode.has("phone") ? parentNode.getJSONObject("phone"): null;
            JSONObject tvJson = parentNode.has("tv") ? parentNode.getJSONObject("tv"): null;

            if (billingJson != null && billingJson.length() > 0) {
                parseItems(config,billingJson,category, "billing");
            }

            if (internetJson != null && internetJson.length() > 0) {
                parseItems(config,internetJson,category, "internet");
            }

            if (phoneJson != null && phoneJson.length() > 0) {
                parseItems(config,phoneJson,category, "phone");
            }

            if (tvJson != null && tvJson.length() > 0) {
                parseItems(config,tvJson,category, "tv");
            }

        } catch (JSONException e) {
            // A JSONException here stops the remaining subcategories. Items already added from
            // earlier subcategories stay in config, and config is still returned.
            e.getMessage();
            DiagnosticLog.logWarning();
        }

        return config;

    }

    /**
     * Parse JSON items into the {@link SelfHelpConfig}
     * @param config : Container for items
     * @param parentNode : a {@link JSONObject} under parent node of e.g "phone" with list of items
     * @param category The string represents the category of the items
     * @param subcategory The string represents subcategory such as billing
     * @return : the given {@link SelfHelpConfig} with the parsed items added
     */
    public SelfHelpConfig parseItems(SelfHelpConfig config, JSONObject parentNode, String category, String subcategory) {
        // Cards are read in the order faq, userguide, video, quicktip. If a present key's value is
        // not an array, it throws and none of the cards in this subcategory are added.
        try {
            JSONArray faqData = parentNode.has("faq") ? parentNode.getJSONArray("faq") : null;
            JSONArray userguideData = parentNode.has("userguide") ? parentNode.getJSONArray("userguide") : null;
            JSONArray videoData = parentNode.has("video") ? parentNode.getJSONArray("video") : null;
            JSONArray quicktipData = parentNode.has("quicktip") ? parentNode.getJSONArray("quicktip") : null;

            if (faqData != null && faqData.length() > 0) {
                for (int index = 0; index < faqData.length(); index++) {
                    // parseItem returns null for an entry without "key" or "value". That null is
                    // still added, so selfHelpItems can hold nulls.
                    config.addSelfHelpItem(parseItem(faqData,"faq",index,category,subcategory));
                }
            }

            if (userguideData != null && userguideData.length() > 0) {
                for (int index = 0; index < userguideData.length(); index++) {
                    config.addSelfHelpItem(parseItem(userguideData,"userguide",index,category,subcategory));
                }
            }

            if (videoData != null && videoData.length() > 0) {
                for (int index = 0; index < videoData.length(); index++) {
                    config.addSelfHelpItem(parseItem(videoData,"video",index,category,subcategory));
                }
            }

            if (quicktipData != null && quicktipData.length() > 0) {
                for (int index = 0; index < quicktipData.length(); index++) {
                    config.addSelfHelpItem(parseItem(quicktipData,"quicktip",index,category,subcategory));
                }
            }

        } catch (JSONException e) {
            e.getMessage();
            DiagnosticLog.logWarning();
        }

        return config;
    }

    /**
     * Builds one item from the element at index. "key" becomes link and "value" becomes url.
     * Returns null on any JSONException.
     */
    public SelfHelpItem parseItem(JSONArray jsonData, String card, int index, String category, String subcategory) {
        //using a constructor of SelfHelpItem
        SelfHelpItem result = null;
        try {
            JSONObject itemObject = jsonData.getJSONObject(index);
            result = new SelfHelpItem(itemObject.getString("key"),itemObject.getString("value"),category,subcategory,card);

        } catch (JSONException e) {
            e.getMessage();
            DiagnosticLog.logWarning();
        }

        return result;
    }
}
