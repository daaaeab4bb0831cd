package app.callbacks;

/**
 * Generic callback for receiving data from a method.
 */
public interface ResultCallback{

    /**
     * Method for returning a result.
     *
     * @param result Object containing the data.
     */
    void onResult(Object result);

}
