/*
 * Application-lifecycle delegate whose only work happens in onCreate, where it initialises the
 * utility library with the framework's application instance; every other callback is empty.
 */
package hik.isms.dolphin.facetectportal;

import android.content.res.Configuration;

import com.blankj.utilcode.util.Utils;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;

import java.util.Map;

/**
 * HiApplicationDelegate$$HiProxy returns this class's full name as a string, so moving or renaming
 * this class means changing that string as well.
 */
@HiApplicationDelegateAnnotation
public class AppDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        Utils.init(HiFrameworkApplication.getInstance());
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
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean clicked, Map<String, Object> data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
