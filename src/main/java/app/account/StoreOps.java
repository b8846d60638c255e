package app.account;

/**
 * Operations for resolving, comparing, validating and releasing accounts.
 */
public interface StoreOps {
    String getId();

    String resolve(Object application, String key, AccountStore store);

    boolean isSame(Object account, Object account2);

    boolean isValid(Object account);

    void release(Object o);
}
