/*
 * JsonHelper subclass that passes "c" to its superclass and holds a public label given by the
 * caller.
 */
package app.autopay.model;

import android.content.Context;

import app.json.JsonHelper;

public class StringHolderParser  extends JsonHelper {

    public String label ;

    public StringHolderParser(Context context, String label) {
        super("c");
        this.label = label;
    }

}
