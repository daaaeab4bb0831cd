package e.f.h.callback;

import app.appointment.model.CallTime;

import java.util.ArrayList;

/**
 * The contact centre's answer to a wait-time request: the expected wait (seconds, as text), the
 * status ("true" when the queue is open), the server message and the callback slots on offer.
 */
public class QueueStatus {
    public String waitingTime;
    public String status;
    public String message;
    public ArrayList<CallTime> items;

    public String getStatus() {
        return status;
    }
}
