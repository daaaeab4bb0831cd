package app.data.store;

/**
 * Type returned by ServiceLocator; declares no members itself.
 */
public interface StorageContract {
}
