/*
 * JsonHelper subclass passing "a" to its superclass; AutoPayRequest uses it for response reads.
 */
package app.autopay.model;

import app.json.JsonHelper;

public class ResponseJsonParser extends JsonHelper
{
    public ResponseJsonParser()
    {
        super("a");
    }
}
