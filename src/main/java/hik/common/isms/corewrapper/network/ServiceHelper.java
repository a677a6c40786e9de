package hik.common.isms.corewrapper.network;

import android.text.TextUtils;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;

import hik.common.isms.corewrapper.ApiException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ServiceHelper {
    /**
     * Bound once when the helper is built, so a helper made before an account switch keeps reading
     * and writing the earlier account's cache.
     */
    private final ServiceCache cache = ServiceCache.getInstance();

    public static String getContextPath(List<HiServiceConfig> configs, String defaultContext) {
        // Without an @context entry the path is "/" plus the default, so "vms" gives "/vms"; an
        // @context value is used exactly as configured.
        String contextPath = "/" + defaultContext;
        if (configs == null || configs.isEmpty()) {
            return contextPath;
        }
        for (HiServiceConfig config : configs) {
            if (TextUtils.equals("@context", config.getKey())) {
                contextPath = config.getValue();
                break;
            }
        }

        return contextPath;
    }

    public static String getHost(HiServiceAddress address) {
        String ip = address.getIP();
        String domain = address.getDomainName();
        // The domain is chosen only when the platform itself is addressed by name and the service
        // has a domain; otherwise the IP is used.
        return !isHostIp() && !TextUtils.isEmpty(domain) ? domain : ip;
    }

    public static HiServiceAddress findAddress(List<HiServiceAddress> addresses, String key) {
        if (addresses == null || addresses.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }

        List<HiServiceAddress> tempAddresses = new ArrayList<>();
        for (HiServiceAddress address : addresses) {
            if (TextUtils.equals(key, address.getKey())) {
                tempAddresses.add(address);
            }
        }

        if (tempAddresses.isEmpty()) {
            return null;
        }

        if (tempAddresses.size() == 1) {
            return tempAddresses.get(0);
        }

        // several matches: prefer the one using the platform's protocol
        for (HiServiceAddress address : tempAddresses) {
            if (TextUtils.equals(getScheme(), address.getNetProtocol())) {
                return address;
            }
        }

        // When no address matches the protocol, the first address with the key is used.
        return tempAddresses.get(0);
    }

    public static String getClientToken() {
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    public static String getPlatformAddress() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getPlatformAddress();
    }

    public static String getScheme() {
        String scheme = "https";
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return scheme;
        } else {
            return !TextUtils.isEmpty(getPlatformAddress()) ? URI.create(getPlatformAddress()).getScheme() : scheme;
        }
    }

    public static HiService queryService(String componentId, String serviceId) {
        return HiCoreServerClient.getInstance().queryServiceV2(componentId, serviceId);
    }

    public static String getUserIndexCode() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
    }

    public static boolean isHostIp() {
        String address = getPlatformAddress();
        if (TextUtils.isEmpty(address)) {
            // An empty platform address counts as an IP, which makes getHost prefer IPs.
            return true;
        }
        String host = URI.create(address).getHost();
        // matches a dotted IPv4 address
        String ip = "^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$";
        return Pattern.compile(ip).matcher(host).find();
    }

    public static HiService requireService(String name, String versionOrSpace) throws ApiException {
        HiService service = queryService(name, versionOrSpace);
        if (service == null || service.getServiceAddresses() == null || service.getServiceAddresses().isEmpty()) {
            // The last error from the platform framework supplies the code and message; without
            // one, code 2002 is used.
            HiError error = HiErrorManager.getLastError();
            if (error != null) {
                throw new ApiException(error.getErrorCode(), error.getErrorMessage());
            } else {
                throw new ApiException(2002, "current not keepLive");
            }
        }
        return service;
    }

    protected String cacheUrl(String name, String url) {
        return cache.putUrl(name, url);
    }

    public Single<String> getWebUrl(final String name, final String versionOrSpace) {
        return getUrl(name, versionOrSpace, "webPort");
    }

    public Single<String> getUrl(final String name, final String versionOrSpace, final String type) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String url;

                // The cache key is the name followed by versionOrSpace.
                if (!TextUtils.isEmpty(getCachedUrl(name + versionOrSpace))) {
                    emitter.onSuccess(getCachedUrl(name + versionOrSpace));
                    return;
                }

                // An ApiException thrown here inside subscribe is delivered to the subscriber as
                // onError by Single.create.
                HiService hiService = requireService(name, versionOrSpace);
                // The version is cached under the name alone, not under the name-plus-version key
                // used for URLs.
                cache.putVersion(name, hiService.getComponentVersion());
                String context = getContextPath(hiService.getServiceConfigs(), name);
                HiServiceAddress address = findAddress(hiService.getServiceAddresses(), type);
                url = null;
                if (address != null) {
                    url = MessageFormat.format("{0}://{1}:{2}{3}/",
                            address.getNetProtocol(),
                            getHost(address),
                            String.valueOf(address.getPort()),
                            context);
                }

                if (!TextUtils.isEmpty(url)) {
                    cacheUrl(name + versionOrSpace, url);
                    emitter.onSuccess(url);
                } else {
                    // Reached when no address has the requested type key; nothing is cached, so
                    // the next subscription queries the service again.
                    emitter.onError(new ApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    protected String getCachedVersion(String k) {
        return cache.getVersion(k);
    }

    protected String getCachedUrl(String k) {
        return cache.getUrl(k);
    }
}
