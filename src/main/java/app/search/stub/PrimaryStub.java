/*
 * A ParamHolder subclass whose protected constructor passes null to its parent.
 */
package app.search.stub;

import app.json.ParamHolder;

public class PrimaryStub extends ParamHolder {

    protected PrimaryStub() {
        super(null);
    }
}
