package hik.common.hi.framework.module.interfaces;

import android.content.res.Configuration;

import java.util.Map;

/**
 * A module's share of the Application: the framework forwards the Application callbacks to it.
 */
public interface IHiApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);

    void enterForeground();

    void enterBackground();

    void receiveRemoteNotification(boolean clicked, Map<String, Object> data);

    void onConfigurationChanged(Configuration newConfig);
}
