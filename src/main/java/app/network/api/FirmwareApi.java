/*
 * Holds JSON helper state for firmware data, configured through the superclass constructor.
 */
package app.network.api;

import app.json.JsonHelper;

public class FirmwareApi extends JsonHelper {

    public FirmwareApi() {
        super("j");
    }

}
