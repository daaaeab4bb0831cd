package app.selfhelp;

/**
 * What the self-help list rows call on their screen: open a FAQ or video row, or report a tap on a
 * config-driven row.
 */
public interface SelfHelpClickHandler {

    void openItem(Object item);

    void logCallback(String name, String type, String url);
}
