package app.callbacks;

/**
 * Declares no methods; implementing it adds no required behavior.
 */
public interface TestListener {
}
