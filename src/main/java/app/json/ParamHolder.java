/*
 * Takes a JSON string in its constructor but keeps nothing from it.
 */
package app.json;

@SuppressWarnings("ALL")
    public class ParamHolder {
        public ParamHolder(String jsonRepresentation) {}
    }
