package app.devices.ui2;

import app.devices.ui.ListItem;

/**
 * The answer given in RestartNetDialog: the restart worked, or it did not.
 */
public interface RestartResultListener extends ListItem {

    void onRestartSucceeded();

    void onRestartFailed();
}
