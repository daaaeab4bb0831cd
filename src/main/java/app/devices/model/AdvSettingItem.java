package app.devices.model;

/**
 * An advanced-settings row: the key is the shown title, the value the page it opens.
 */
public class AdvSettingItem {

    public String key;
    public String value;
    public String title;

    public AdvSettingItem(String key, String value) {
        this.key = key;
        this.value = value;
        this.title = key;
    }
}
