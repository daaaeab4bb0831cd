package app.appointment.model;

import java.io.Serializable;

/**
 * Just a simple boolean that works with serialization
 */
public class FlagHolder implements Serializable {
    /**
     * Starts false. The holder can be passed through Serializable while its flag is changed later.
     */
    public boolean enabled;
}
