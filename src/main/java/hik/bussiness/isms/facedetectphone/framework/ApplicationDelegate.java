/*
 * Registers the b-isms-facedetectphone module, with menu key facedetectphone_app, through its
 * annotations and receives the framework's application lifecycle calls. Only onCreate does any
 * work. It initialises the Utils library with the framework application, then initialises the face
 * detection SDK and installs a global RxJava error handler. Every other callback is empty.
 */
package hik.bussiness.isms.facedetectphone.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;
import com.gxlog.GLog;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.facedetect.DetectionFaceSDK;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-isms-facedetectphone",
        menuKey = "facedetectphone_app", menuImage = "isms_facedetectphone_menu_image_facedetect")
public class ApplicationDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        Utils.init(HiFrameworkApplication.getInstance());
        setRxJavaErrorHandler();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void receiveRemoteNotification(boolean notificationClick, Map<String, Object> bundle) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    private void setRxJavaErrorHandler() {
        DetectionFaceSDK.getInstance().initLib(HiFrameworkApplication.getInstance());
        // Replaces RxJava's default handling of errors that cannot reach a subscriber, such as
        // errors after disposal. By default RxJava rethrows these to the thread's
        // uncaught-exception handler and the app crashes. Here they are only logged with their
        // message.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                GLog.e("ApplicationDelegate", "io.reactivex.exceptions.UndeliverableException:" + throwable.getMessage());
            }
        });
    }
}
