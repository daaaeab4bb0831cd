/*
 * A JsonHelper subclass that only passes the key "d" to its superclass.
 */
package app.selfhelp.db;

import app.json.JsonHelper;

public class FaqDetailTable extends JsonHelper {

    public FaqDetailTable() {
        super("d");
    }
}
