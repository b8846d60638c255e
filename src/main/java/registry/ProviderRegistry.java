/*
 * A lazily created singleton that keeps ProviderEntry items in a list and returns the provider of
 * the first entry whose type accepts a given class.
 */
package registry;

import entry.ProviderEntry;

import java.util.ArrayList;

import provider.Provider;

public final class ProviderRegistry {

    public static ProviderRegistry instance;

    public ArrayList providers;

    /**
     * Both branches create the same empty list, so kind does not change the result.
     */
    public ProviderRegistry(int kind) {
        switch (kind) {
            case 2:
                providers = new ArrayList<>();
                return;
            default:
                providers = new ArrayList<>();
                return;
        }
    }

    /**
     * Leaves providers null, so findProvider cannot be used until it is set.
     */
    public ProviderRegistry() {
    }

    /**
     * 单例模式
     */
    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry(0);
                }
            }
        }
        return instance;
    }

    /**
     * 返回第一个类型可由给定类赋值的条目的提供者，没有则返回 null。
     */
    @SuppressWarnings("unchecked")
    public synchronized Provider findProvider(Class clazz) {
        int size = providers.size();

        for (int i = 0; i < size; i++) {
            ProviderEntry entry = (ProviderEntry) providers.get(i);
            // Matches when entry.type is clazz or a supertype of it. An entry typed Object matches
            // any class, so list order decides which provider wins.
            if (entry.type.isAssignableFrom(clazz)) {
                return entry.provider;
            }
        }
        return null;
    }
}
