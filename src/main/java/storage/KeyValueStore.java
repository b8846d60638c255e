/*
 * A string store keyed by string, with one read and one write.
 */
package storage;

public interface KeyValueStore {
    String getString(String key);

    void putString(String key, String value);
}
