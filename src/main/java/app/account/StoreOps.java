package app.account;

/**
 * Operations on one id kept in a chain of stores: read it (getId), settle it down the chain
 * (resolve), compare, validate and save it (saveId).
 */
public interface StoreOps {
    String getId();

    String resolve(Object id, String key, AccountStore next);

    boolean isSame(Object id, Object other);

    boolean isValid(Object id);

    void saveId(Object id);
}
