/*
 * Base class for the person-management tests. Before each test it routes RxJava's io scheduler
 * onto the main looper and its computation scheduler onto a trampoline, starts a PlatformServer on
 * a free port, grants camera and storage permissions and logs in as admin; after each test it
 * clears the account, stops the server and resets RxJava. login performs a real HTTP auto-login
 * against that server and copies the reply into HiCoreServerClient's account. The view helpers
 * share one model: launch and follow start activities and drain the main looper, collect walks a
 * view tree, and page, recycler, layout, tapRow and names find and drive the ResourceListView
 * pages of the browse screen.
 */
package hik.bussiness.isms.personmanagephone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.irdsservice.bean.OrgBean;
import hik.common.isms.irdsservice.bean.PersonBean;
import hik.stub.server.PlatformServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Person-management tests: the stand-in platform server on 127.0.0.1 with a session of "admin"
 * (as a password login leaves it), network calls made synchronous.
 */
public abstract class PersonTestSupport {
    /**
     * Started anew in setUpPerson and stopped in tearDownPerson, so each test gets its own server
     * and port.
     */
    protected PlatformServer server;

    @Before
    public void setUpPerson() throws Exception {
        // background work runs later on the main looper (in order, when the test idles it), so
        // replies come after what the caller posted before them, as on a device
        Handler main = new Handler(Looper.getMainLooper());
        // Each io task becomes a post to the main Handler, so it runs only when a test calls idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(main::post));
        // Computation work runs at once on the calling thread, so it needs no idle.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the server take a free port, which the tests read back with getPort.
        server = PlatformServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts logged in as admin; a subclass can call login again for another user.
        login("admin");
    }

    @After
    public void tearDownPerson() {
        // Clearing the singleton's account keeps one test's session from reaching the next test.
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
        // reset removes both scheduler handlers installed in setUpPerson.
        RxJavaPlugins.reset();
    }

    /** The session an auto-login of {@code user} gives, as the portal stores it after a login. */
    protected void login(String user) throws Exception {
        // Posts userName and a freshly issued ticket as JSON to the autoLogin endpoint, then reads
        // the reply's data object. userId, CTGT, casAddr, coreAddr and personId go into a new
        // HiAccount, and the platform address is built from the same port without a trailing
        // slash. A missing field makes data.get return null and throw here, and an error status
        // makes getInputStream throw IOException.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        JsonObject body = new JsonObject();
        body.addProperty("userName", user);
        body.addProperty("autoLoginTicket", server.issueTicket(user));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "api/authService/v1/autoLogin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        HiAccount account = new HiAccount();
        account.setPlatformAddress("http://127.0.0.1:" + server.getPort());
        account.setAccountName(user);
        account.setUserIndexCode(data.get("userId").getAsString());
        account.setCTGT(data.get("CTGT").getAsString());
        account.setCasAddress(data.get("casAddr").getAsString());
        account.setCoreAddress(data.get("coreAddr").getAsString());
        account.setPersonId(data.get("personId").getAsString());
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible; idle
        // then runs work those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity {@code from} started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second follow from the same
        // activity sees the next start, or none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // Compares class names only and fails with the name actually started; the intent, extras
        // included, is then handed to launch.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return launch(expected, next);
    }

    protected static void idle() {
        // Idles five times so work posted while an earlier pass runs, such as an io task posting
        // its result, also runs before the test goes on.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list page of the browse screen showing {@code orgIndexCode} ("" = the root page). */
    protected static ResourceListView page(View root, String orgIndexCode) {
        List<ResourceListView> pages = new ArrayList<>();
        collect(root, ResourceListView.class, pages);
        for (ResourceListView page : pages) {
            // The first page whose parent org code matches wins; none matching fails the test with
            // that code.
            if (orgIndexCode.equals(page.getParentOrgIndexCode())) {
                return page;
            }
        }
        throw new AssertionError("no page for '" + orgIndexCode + "'");
    }

    /** Browses Head Office > Engineering on the browse screen in {@code root}; returns that page, laid out. */
    protected static ResourceListView browseToEngineering(View root) {
        // Row 0 of the root page is Head Office, whose page has code org-root; row 1 of that page
        // is Engineering, code org-eng, whose page is returned.
        tapRow(page(root, ""), 0);
        layout(page(root, "org-root"));
        tapRow(page(root, "org-root"), 1);
        ResourceListView engineering = page(root, "org-eng");
        layout(engineering);
        return engineering;
    }

    protected static RecyclerView recycler(View root) {
        List<RecyclerView> found = new ArrayList<>();
        collect(root, RecyclerView.class, found);
        // Takes the first RecyclerView in depth-first order; a tree without one throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    /** The names the list shows, in order: org names and person names. */
    protected static List<String> names(View root) {
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler(root).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is not an OrgBean is cast to PersonBean, so another item type would
            // throw ClassCastException.
            names.add(item instanceof OrgBean ? ((OrgBean) item).getOrgName() : ((PersonBean) item).getPersonName());
        }
        return names;
    }

    /** Lays the list out so the rows (and the load-more footer, if shown) are bound. */
    protected static void layout(View root) {
        RecyclerView list = recycler(root);
        // A 480 by 100000 exact size keeps every loaded row on screen, so positions past the first
        // screenful still have bound holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        idle();
    }

    /** Taps row {@code position} of the list in {@code root}. */
    protected static void tapRow(View root, int position) {
        layout(root);
        RecyclerView.ViewHolder holder = recycler(root).findViewHolderForAdapterPosition(position);
        // A null holder means the row was not bound even after layout; the message names the
        // missing position.
        assertNotNull("row " + position + " not shown", holder);
        holder.itemView.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }
}
