/*
 * A JsonHelper subclass that only passes the key "c" to its superclass.
 */
package app.selfhelp.db;

import app.json.JsonHelper;

public class FaqCategoryTable extends JsonHelper {

    public FaqCategoryTable() {
        super("c");
    }
}
