/*
 * JsonHelper subclass whose constructor passes the caller's name straight to the superclass.
 */
package app.autopay.model;

import app.json.JsonHelper;

public class NamedParser extends JsonHelper {


    public NamedParser(String name) {
        super(name);

    }



}
