/*
 * Constructs a JsonHelper with the argument "c" and adds nothing else.
 */
package app.network.api;

import app.json.JsonHelper;

public final class StubHandler extends JsonHelper {
    public StubHandler() {
        super("c");
    }
}
