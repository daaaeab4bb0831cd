/*
 * A JsonHelper subclass that only passes the key "a" to its superclass.
 */
package app.selfhelp.db;

import app.json.JsonHelper;

public class FaqTable extends JsonHelper {

    public FaqTable() {
        super("a");
    }
}
