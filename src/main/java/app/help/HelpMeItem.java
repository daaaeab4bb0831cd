package app.help;

/**
 * A help-me row: the question shown, and the tips opened for it.
 */
public class HelpMeItem {

    public String title;
    public String tip;

    public HelpMeItem(String title, String tip) {
        this.title = title;
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }
}
