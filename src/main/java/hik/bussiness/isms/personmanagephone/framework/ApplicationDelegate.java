/*
 * Application delegate for the module. Its only work is to initialize the face detection SDK with
 * the framework application when the module is created; every other lifecycle callback is empty.
 * The annotations declare the module name, menu key and menu image, which match the values
 * returned by the module info proxy. @Keep stops shrinking tools from removing or renaming the
 * class, which matters because the framework refers to it by its class-name string.
 */
package hik.bussiness.isms.personmanagephone.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.facedetect.DetectionFaceSDK;

import java.util.Map;

@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "personmanagephone", menuKey = "personmanagephone_home",
        menuImage = "personmanagephone_home_img")
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        // Passes the framework application rather than a short-lived activity as the SDK's
        // context.
        DetectionFaceSDK.getInstance().initLib(HiFrameworkApplication.getInstance());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void receiveRemoteNotification(boolean background, Map<String, Object> messageMap) {

    }
}
