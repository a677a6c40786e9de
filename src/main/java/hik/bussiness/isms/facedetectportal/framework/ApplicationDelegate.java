/*
 * Initialises the face-detect portal module when the host framework starts it, and releases what
 * it registered when the framework terminates. onCreate runs a fixed sequence of steps. It adds
 * the login menu action, installs a version delegate, initialises the utilcode and LitePal
 * libraries, styles the default toast, registers a local broadcast receiver and a heartbeat
 * listener, and installs a global RxJava error handler. A failed heartbeat becomes a local
 * broadcast whose action matches the receiver's filter, so the listener and the receiver are
 * linked only by that action string and its two extras. The remaining lifecycle callbacks are left
 * empty.
 */
package hik.bussiness.isms.facedetectportal.framework;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Gravity;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.remote.ErrorDesc;
import hik.bussiness.isms.facedetectportal.setting.PortalReceiver;
import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

import org.litepal.LitePal;

/**
 * 登录模块应用层代理类
 */

@Keep
@HiModuleAnnotation(
        moduleName = "b-isms-facedetectportal",
        menuImage = "isms_facedetectportal_login_menu_img",
        menuKey = "facedetectportal_login"
)
@HiApplicationDelegateAnnotation
public class ApplicationDelegate implements IHiApplicationDelegate {
    private static final String TAG = ApplicationDelegate.class.getSimpleName();

    /**
     * Held so onTerminate can unregister the same instance; it stays null until
     * registerPortalReceiver runs, which the null check in onTerminate allows for.
     */
    private PortalReceiver mPortalReceiver;

    @Override
    public void onCreate() {
        // LoginMenuAction answers the same menu key, facedetectportal_login, that the module
        // annotation above declares.
        HiMenuManager.getInstance().addMenuAction(new LoginMenuAction());
        setVersionDelegate();
        // Utils is initialised before the ToastUtils styling in initTopNotice, which comes from
        // the same library.
        initUtilsLibrary();
        initLitePal();
        initTopNotice();
        // The receiver is registered before the heartbeat listener, so by the time a failure can
        // be broadcast a receiver is already listening for it.
        registerPortalReceiver();
        initHuiKeepAlive();
        setRxJavaErrorHandler();
    }

    @Override
    public void onTerminate() {
        // Skipped when no receiver was registered; it unregisters on the same application-context
        // LocalBroadcastManager that was used for registration.
        if (mPortalReceiver != null) {
            LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).unregisterReceiver(mPortalReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int i) {
    }

    @Override
    public void enterBackground() {
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {
    }

    private void setVersionDelegate() {
        HiMobileDistributionPlatformDelegate delegate = new HiMobileDistributionPlatformDelegate();
        HiVersion.getInstance().setVersionDelegate(delegate);
    }

    private void initUtilsLibrary() {
        Utils.init(HiFrameworkApplication.getInstance());
    }

    private void initLitePal() {
        LitePal.initialize(HiFrameworkApplication.getInstance());
    }

    /**
     * Configures the shared default ToastUtils maker, so every later ToastUtils.showShort in the
     * module, such as the login error toasts, appears centred and uses the colours of the two
     * module colour resources.
     */
    private void initTopNotice() {
        // tips are shown in the center of the screen
        ToastUtils.getDefaultMaker().setGravity(
                Gravity.CENTER,
                /*XOffset=*/0,
                /*YOffset=*/0);

        // background color of the tips
        ToastUtils.getDefaultMaker().setBgColor(androidx
                .core.content.ContextCompat.getColor(HiFrameworkApplication.getInstance(), R.color.isms_facedetectportal_black_alpha80));

        // text color of the tips
        ToastUtils.getDefaultMaker().setTextColor(androidx
                .core.content.ContextCompat.getColor(HiFrameworkApplication.getInstance(), R.color.isms_facedetectportal_white));
    }

    private void registerPortalReceiver() {
        IntentFilter portalFilter = new IntentFilter();
        // This action string must match the one sendFailBroad uses, or heartbeat failure notices
        // never reach PortalReceiver.
        portalFilter.addAction("portal_show_keep_failed_notice");

        mPortalReceiver = new PortalReceiver();

        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).registerReceiver(mPortalReceiver, portalFilter);
    }

    private void initHuiKeepAlive() {
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiHeartbeatListener() {
            @Override
            public void heartbeatFailed() {
                GLog.e(TAG, "keep alive failed");
                // A heartbeat failure carries no code of its own, so a fixed -1 is sent with the
                // text that ErrorDesc gives for it.
                sendFailBroad(
                        -1,
                        ErrorDesc.describeErrorCode(-1));
            }
        });
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this process get the
     * notice; the two extra keys must match what the receiver reads.
     */
    private void sendFailBroad(int errorCode, String errorMsg) {
        Intent intent = new Intent("portal_show_keep_failed_notice");
        intent.putExtra("intent_key_keep_failed_errorcode", errorCode);
        intent.putExtra("intent_key_keep_failed_errormsg", errorMsg);
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).sendBroadcast(intent);
    }

    private void setRxJavaErrorHandler() {
        // Replaces the process-wide RxJava error handler, so errors that reach RxJavaPlugins, such
        // as UndeliverableException after a stream is disposed, are only logged instead of being
        // passed to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                GLog.e(TAG, "io.reactivex.exceptions.UndeliverableException:" + throwable.getMessage());
            }
        });
    }

}
