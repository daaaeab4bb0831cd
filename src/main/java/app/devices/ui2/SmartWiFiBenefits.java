/*
 * Fragment that, as shown, only exposes the screen name "SmartWiFiBenefits", through a static
 * method and through a Kotlin-style companion object.
 */
package app.devices.ui2;

import app.payment.listener.Refreshable;

public final class SmartWiFiBenefits extends BaseToolbarFragment implements Refreshable {

    /**
     * A single shared companion through which callers reach getScreenName.
     */
    public static final Companion companion = new Companion(null);

    public static final String getScreenName() {
        return "SmartWiFiBenefits";
    }

    public static final class Companion {

        /**
         * The marker parameter is unused and exists only to match a Kotlin-generated companion
         * signature.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final String getScreenName() {
            return SmartWiFiBenefits.getScreenName();
        }
    }
}
