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

    /** An invalid value (null reads as "") takes a valid stored id, then the next stores settle it; a valid result that differs is saved here. */
    public Object convert(String value, String key, StoreOps ops) {
        String stored = ops.getId();
        if (value == null) {
            value = "";
        }
        if (!ops.isValid(value) && stored != null && ops.isValid(stored)) {
            value = stored;
        }
        if (next != null) {
            value = ops.resolve(value, key, (AccountStore) next);
        }
        // So a store that lost the id gets it back from one further down.
        if (value != null && ops.isValid(value) && (stored == null || !ops.isSame(value, stored))) {
            ops.saveId(value);
        }
        return value;
    }
}
