package hik.common.hi.core.server.client.main.business;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.protocol.HiCasServiceApiImpl;
import hik.common.hi.core.server.client.main.protocol.HiCoreServiceApiImpl;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The client of the platform's CAS and core services for the logged-in session. It holds the
 * account the login gave (CTGT, CAS and core addresses), applies for the client token (CT) the
 * services want, keeps the session alive and logs it out. The calls block: run them off the main
 * thread. On failure they return null/false and HiErrorManager holds the error.
 */
public final class HiCoreServerClient {
    private static final String TAG = "HiCoreServerClient";
    /** Seconds between two keep-alive calls; the first one goes out as soon as keep-alive starts. */
    private static final long KEEP_ALIVE_PERIOD = 60;
    private static final HiCoreServerClient INSTANCE = new HiCoreServerClient();

    private volatile HiAccount account;
    private String clientToken;
    // the CTGT the client token was applied for
    private String clientTokenCTGT;
    private final List<IHiHeartbeatListener> heartbeatListeners = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService keepAliveExecutor;
    private ScheduledFuture<?> keepAliveTask;

    private HiCoreServerClient() {
    }

    public static HiCoreServerClient getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the session's account; null when nobody is logged in. A token of an earlier account is
     * dropped.
     */
    public synchronized void setAccountInfo(HiAccount account) {
        this.account = account;
        clientToken = null;
        clientTokenCTGT = null;
    }

    public HiAccount getAccountInfo() {
        return account;
    }

    public void registerCoreServerClientEventListener(IHiHeartbeatListener listener) {
        if (listener != null && !heartbeatListeners.contains(listener)) {
            heartbeatListeners.add(listener);
        }
    }

    /**
     * The client token (CT) the CAS issues for the session's CTGT, sent as "Token" to the
     * platform's services.
     *
     * @param forceRefresh apply for a new token even when one is held
     * @param keep         hold the token for later calls of this session
     * @return the token, or null when there is no session or the CAS refused
     */
    public synchronized String requestClientToken(boolean forceRefresh, boolean keep) {
        HiAccount current = account;
        if (current == null || TextUtils.isEmpty(current.getCTGT())) {
            GLog.e(TAG, "requestClientToken: no session");
            return null;
        }
        if (!forceRefresh && clientToken != null && TextUtils.equals(clientTokenCTGT, current.getCTGT())) {
            return clientToken;
        }
        String token = new HiCasServiceApiImpl(current.getCasAddress())
                .applyCT(current.getCTGT(), current.getUserIndexCode(), 0, "");
        if (keep && token != null) {
            clientToken = token;
            clientTokenCTGT = current.getCTGT();
        }
        return token;
    }

    /**
     * Reads the products installed on the platform.
     */
    public List<HiProductInfo> queryProducts() {
        HiAccount current = account;
        if (current == null) {
            return null;
        }
        return new HiCoreServiceApiImpl(current.getCoreAddress())
                .queryProducts(requestClientToken(false, true));
    }

    /**
     * Looks up where a component's service runs (addresses, configs, component version).
     *
     * @return the service, or null when the core service has none or the call failed
     */
    public HiService queryServiceV2(String componentId, String serviceType) {
        HiAccount current = account;
        if (current == null) {
            GLog.e(TAG, "queryServiceV2: no session");
            return null;
        }
        return new HiCoreServiceApiImpl(current.getCoreAddress())
                .queryServiceV2(requestClientToken(false, true), null, componentId, serviceType);
    }

    /**
     * Starts (or restarts) the periodic keep-alive of the session. When a keep-alive fails the
     * session is lost: keep-alive stops and every registered listener hears heartbeatFailed().
     */
    public synchronized void startKeepAlive() {
        stopKeepAlive();
        if (account == null) {
            GLog.e(TAG, "startKeepAlive: no session");
            return;
        }
        if (keepAliveExecutor == null) {
            keepAliveExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "HiCoreKeepAlive");
                thread.setDaemon(true);
                return thread;
            });
        }
        keepAliveTask = keepAliveExecutor.scheduleWithFixedDelay(this::keepAliveOnce,
                0, KEEP_ALIVE_PERIOD, TimeUnit.SECONDS);
    }

    private void keepAliveOnce() {
        HiAccount current;
        synchronized (this) {
            // read and stopped under the lock: a run that outlived its session must not stop the next session's task
            current = account;
            if (current == null) {
                stopKeepAlive();
                return;
            }
        }
        if (new HiCasServiceApiImpl(current.getCasAddress()).keepAlive(current)) {
            return;
        }
        GLog.e(TAG, "keep alive failed");
        synchronized (this) {
            // a logout or a new session in the meantime is not a lost session
            if (current != account || keepAliveTask == null) {
                return;
            }
            stopKeepAlive();
        }
        for (IHiHeartbeatListener listener : heartbeatListeners) {
            listener.heartbeatFailed();
        }
    }

    private synchronized void stopKeepAlive() {
        if (keepAliveTask != null) {
            keepAliveTask.cancel(false);
            keepAliveTask = null;
        }
    }

    /**
     * Ends the session at the CAS and forgets the account.
     *
     * @return true when the CAS confirmed the logout
     */
    public boolean logout() {
        HiAccount current;
        synchronized (this) {
            stopKeepAlive();
            current = account;
            setAccountInfo(null);
        }
        if (current == null) {
            return false;
        }
        return new HiCasServiceApiImpl(current.getCasAddress()).logout(current.getCTGT());
    }
}
