/*
 * Keeps the bound server's address, name and port in one private SharedPreferences file, reached
 * through a single lazily created instance. Screens read these values to prefill their inputs and
 * write back what the user confirms.
 */
package hik.business.isms.fdbindplatform;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import hik.common.hi.framework.manager.HiModuleManager;

public class BindPlatformInfoCache {

  private SharedPreferences preferences;

  private static class Holder {
    /**
     * The JVM creates the instance on the first getInstance call, so creation is lazy and
     * thread-safe. HiModuleManager must be able to supply the application context by that point.
     */
    private static final BindPlatformInfoCache INSTANCE = new BindPlatformInfoCache();
  }

  @Keep
  public static BindPlatformInfoCache getInstance() {
    return Holder.INSTANCE;
  }

  private BindPlatformInfoCache() {
    preferences = HiModuleManager.getInstance()
        .getApplicationContext().getSharedPreferences("b-isms-fdbindplatform", Context.MODE_PRIVATE);
  }

  public String getServerAddress() {
    return preferences.getString("isms_fdbindplatform_server_address", "");
  }

  public String getServerName() {
    return preferences.getString("isms_fdbindplatform_server_name", "");
  }

  public String getServerPort() {
    // The default "443" applies only while the key has never been written. After setServerPort("")
    // has run, this returns an empty string.
    return preferences.getString("isms_fdbindplatform_server_port", "443");
  }

  public void setServerAddress(String serverAddress) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("isms_fdbindplatform_server_address", serverAddress);
    // apply updates the in-memory values at once and writes to disk in the background, so a getter
    // called right after sees the new value.
    editor.apply();
  }

  public void setServerName(String serverName) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("isms_fdbindplatform_server_name", serverName);
    editor.apply();
  }

  public void setServerPort(String serverPort) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("isms_fdbindplatform_server_port", serverPort);
    editor.apply();
  }
}
