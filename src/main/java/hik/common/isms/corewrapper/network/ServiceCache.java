/*
 * Holds the per-account caches of service URLs and component versions, keyed by platform address
 * plus account name. getInstance looks the key up on every call, and the ServiceCache it returns
 * is bound to whichever account was signed in at that moment.
 */
package hik.common.isms.corewrapper.network;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches service URLs and component versions per platform address and account;
 * switching the account drops the previous cache.
 */
class ServiceCache {

    private static Map<String, ServiceCache> instances = new ConcurrentHashMap<>();
    private final Map<String, String> urls = new ConcurrentHashMap<>();
    private final Map<String, String> versions = new ConcurrentHashMap<>();

    private ServiceCache() {
    }

    private static String currentKey() {
        HiCoreServerClient client = HiCoreServerClient.getInstance();
        if (client.getAccountInfo() != null) {
            return client.getAccountInfo().getPlatformAddress() + client.getAccountInfo().getAccountName();
        }
        // Used when no account info is available, so all signed-out lookups share one cache.
        return "default-VideoDataRepository";
    }

    static ServiceCache getInstance() {
        String current = currentKey();
        ServiceCache instance = instances.get(current);
        if (instance == null) {
            // Clearing first discards the caches of every earlier key before the new one is
            // stored.
            instances.clear();
            instance = new ServiceCache();
            instances.put(current, instance);
        }
        return instance;
    }

    String getUrl(String name) {
        return urls.get(name);
    }

    String getVersion(String name) {
        return versions.get(name);
    }

    /**
     * Returns the URL previously stored under the name, or null.
     */
    String putUrl(String name, String url) {
        return urls.put(name, url);
    }

    void putVersion(String name, String version) {
        versions.put(name, version);
    }
}
