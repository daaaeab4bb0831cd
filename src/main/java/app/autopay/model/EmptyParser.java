/*
 * JsonHelper subclass that only passes "e" to its superclass constructor.
 */
package app.autopay.model;

import app.json.JsonHelper;

public class EmptyParser extends JsonHelper {
    public EmptyParser() {
        super("e");
    }
}
