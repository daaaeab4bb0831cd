/*
 * JsonHelper subclass that only passes a fixed argument to its parent constructor.
 */
package app.login.legacy;

import app.json.JsonHelper;

public class LegacyLoginTask extends JsonHelper {

    public LegacyLoginTask() {
        super("a");
    }

}
