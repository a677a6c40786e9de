/*
 * Logs in through the UPM data source against a local PlatformServer, then checks the session
 * HiCoreServerClient keeps: service lookup with a client token, reporting of a keep-alive failure,
 * and logout. RxJava's io and main-thread schedulers are replaced with trampoline so the login
 * runs on the test thread and has finished before its result is checked. tearDown clears the
 * singleton client's account, stops the server and restores the default schedulers.
 */
package hik.common.hi.core.server.client.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.common.isms.upmservice.UPMDataSourceTest;
import hik.stub.server.PlatformServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The session the core client holds after a login against the stand-in platform server: service
 * lookup with the client token, keep-alive failure, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HiCoreServerClientTest {
    private PlatformServer server;
    /**
     * A process-wide singleton shared by every test, which is why tearDown clears its account.
     */
    private final HiCoreServerClient client = HiCoreServerClient.getInstance();

    @Before
    public void setUp() throws Exception {
        // Must come before the login; otherwise the result could arrive on another thread after
        // assertTrue(login.success) has already run.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port, which is read back with getPort() for the login
        // and the address check.
        server = PlatformServer.start(0);
        UPMDataSourceTest.LoginResult login = new UPMDataSourceTest.LoginResult();
        UPMDataSourceInjection.provideDataSourceFactory().login("admin", "Admin#2024", "", true,
                "127.0.0.1", String.valueOf(server.getPort()), login);
        assertTrue(login.success);
    }

    @After
    public void tearDown() {
        // Drops the session so the next test works only with its own login.
        client.setAccountInfo(null);
        server.stop();
        // Resets the scheduler hooks so other test classes get the default schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void serviceLookupGivesTheComponentsAddressAndVersion() {
        // A client token must be obtainable before the service query.
        assertNotNull(client.requestClientToken(false, true));

        HiService irds = client.queryServiceV2("irds", "irds");

        assertEquals("1.2.0", irds.getComponentVersion());
        // The service address that was looked up points back at the same local server.
        assertEquals(server.getPort(), irds.getServiceAddresses().get(0).getPort());
    }

    @Test
    public void keepAliveFailureReachesTheHeartbeatListener() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        // The latch counts down when the client reports a heartbeat failure.
        client.registerCoreServerClientEventListener(failed::countDown);
        server.setKeepAliveFails(true);

        client.startKeepAlive();

        // Waits up to ten seconds because the failure may be reported from another thread; a false
        // result means the listener never fired.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void logoutEndsTheSessionAtTheServer() {
        HiAccount account = client.getAccountInfo();

        assertTrue(client.logout());

        assertNull(client.getAccountInfo());
        // the CAS no longer knows the session's CTGT
        client.setAccountInfo(account);
        // Only the local account was put back, so the null token comes from the server no longer
        // accepting the session, not from a missing account.
        assertNull(client.requestClientToken(true, false));
    }
}
