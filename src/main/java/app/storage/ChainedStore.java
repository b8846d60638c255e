package app.storage;

import app.account.AccountStore;
import app.account.StoreOps;
import storage.KeyValueStore;

/** A store in a chain of stores that keep one id; convert reconciles a value with this store, then the next. */
public abstract class ChainedStore implements KeyValueStore {
    public final int kind;
    public ChainedStore next;

    public ChainedStore(int kind) {
        this.kind = kind;
    }

    public abstract void setValue(String key, String value);

    public abstract String getValue(String key);

    @Override
    public String getString(String key) {
        return getValue(key);
    }

    @Override
    public void putString(String key, String value) {
        setValue(key, value);
    }

    /** A valid value is saved here if it differs; an invalid one (null reads as "") takes a valid stored id. */
    public Object convert(String value, String key, StoreOps ops) {
        String stored = ops.getId();
        if (value == null) {
            value = "";
        }
        if (ops.isValid(value)) {
            if (stored == null || !ops.isSame(value, stored)) {
                ops.release(value);
            }
        } else if (stored != null && ops.isValid(stored)) {
            value = stored;
        }
        if (next != null) {
            value = ops.resolve(value, key, (AccountStore) next);
        }
        return value;
    }
}
