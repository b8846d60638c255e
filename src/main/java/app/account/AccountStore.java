/*
 * Keeps string key-value pairs in an in-memory map until an Account is set, then as that account's
 * user data through AccountManager. setValue and getValue pick the backing from the account field
 * on each call, so setting account later switches storage without moving values already held in
 * memory. clearDeviceId removes the device id key from both backings and then repeats the same
 * step on each following store in the chain.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import app.storage.ChainedStore;

import java.util.concurrent.ConcurrentHashMap;

public final class AccountStore extends ChainedStore {
    public final ConcurrentHashMap memoryStore = new ConcurrentHashMap();

    public final AccountManager accountManager;

    public Account account;

    public AccountStore(Application application) {
        super(3);
        this.accountManager = AccountManager.get(application);
    }

    @Override
    public final void setValue(String key, String value) {
        // The field is read once into a local so the null check and the later use see the same
        // account even if another thread changes it mid-call.
        final Account account = this.account;

        // Without an account, values are kept in memory only
        if (account == null) {
            // A null value clears the key; ConcurrentHashMap rejects a null value.
            if (value == null) {
                this.memoryStore.remove(key);
            } else {
                this.memoryStore.put(key, value);
            }
            return;
        }
        // With an account present, a null value is ignored instead of clearing the key, so the
        // stored user data stays as it was.
        if (value == null) {
            return;
        }
        // Any failure from AccountManager is printed and not rethrown, so a failed write is silent
        // to the caller.
        try {
            this.accountManager.setUserData(account, key, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final String getValue(String key) {
        final Account account = this.account;

        if (account == null) {
            return (String) this.memoryStore.get(key);
        }
        try {
            return this.accountManager.getUserData(account, key);
        } catch (Throwable th) {
            // A read that throws gives null, the same result as a missing key.
            th.printStackTrace();
            return null;
        }
    }

    public final void clearDeviceId() {
        final ConcurrentHashMap hashMap = this.memoryStore;
        String key = "device_id";
        if (hashMap != null) {
            if (hashMap.containsKey(key)) {
                hashMap.remove(key);
            }
        }
        try {
            final Account account = this.account;
            if (account != null) {
                final AccountManager accountManager = this.accountManager;
                if (accountManager != null) {
                    // Passing null to setUserData clears that key for the account.
                    accountManager.setUserData(account, key, null);
                }
            }
        } catch (Exception ignored) {
        }
        // Recursion goes down the chain until next is null; the cast requires every following
        // store to be an AccountStore.
        AccountStore next = (AccountStore) this.next;
        if (next != null) {
            next.clearDeviceId();
        }
    }
}
