/*
 * Gives the app a set of static logging calls that do nothing. Every method, whether it takes a
 * tag and message or no arguments, writes nothing and returns -1.
 */
package app.logging;

import org.slf4j.LoggerFactory;

/**
 * Logging hooks. Every method is a no-op that returns -1.
 */
public final class DiagnosticLog {

    static {
        // An SLF4J logger is obtained at class load but not stored, so no method here logs through
        // it.
        LoggerFactory.getLogger( DiagnosticLog.class );
    }

    public static int logEvent() {
        return -1;
    }

    public static int logTrace() {
        return -1;
    }

    public static int logParseError() {
        return -1;
    }

    public static int logError() {
        return -1;
    }

    public static int logDebug() {
        return -1;
    }

    public static int logWarning() {
        return -1;
    }

    /**
     * The tag and message are accepted and ignored, as in the other overloads.
     */
    public static int e(String tag, String message) {
        return -1;
    }

    public static int d(String tag, String message) {
        return -1;
    }

    public static int i(String tag, String message) {
        return -1;
    }

    public static int logResponse() {
        return -1;
    }

    public static int logFailure() {
        return -1;
    }

    public static int debug() {
        return -1;
    }

    public static int error() {
        return -1;
    }

    public static int verbose() {
        return -1;
    }

    public static int d() {
        return -1;
    }
}
