package hik.isms.dolphin.facetectportal.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Android's part in a permission request made through AndPermission, for the start command and the first-launch
 * test: the library binds its bridge service, the service starts the bridge activity, the activity asks, and the user
 * taps Allow.
 */
public final class PermissionBridgeHost {
    /**
     * Robolectric's own option to bind a service as Android does: resolved from the manifest, created, its onBind's
     * binder handed to the caller (without it Robolectric hands a null binder).
     */
    public static final String BIND_DECLARED_SERVICES = "robolectric.bindRealServices";

    private PermissionBridgeHost() {
    }

    /**
     * Opens the bridge activity if the library started it and answers its request as the user's Allow does.
     * Returns the permissions asked for, or null if nothing was asked.
     */
    public static String[] allowIfAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).peekNextStartedActivity();
        if (started == null || !new ComponentName(app, BridgeActivity.class).equals(started.getComponent())) {
            return null;
        }
        shadowOf(app).getNextStartedActivity();
        assertNotNull("the manifest does not declare " + started.getComponent().getClassName(),
                app.getPackageManager().resolveActivity(started, 0));
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, started).setup().get();
        // the system's permission dialog that the bridge opened, where the user taps Allow
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return asked.requestedPermissions;
    }
}
