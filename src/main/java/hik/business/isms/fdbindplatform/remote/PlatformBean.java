/*
 * Gson model holding the platform name, read from the JSON field platformName.
 */
package hik.business.isms.fdbindplatform.remote;

import com.google.gson.annotations.SerializedName;

public class PlatformBean {

  @SerializedName("platformName")
  private String platformName;

  public PlatformBean() {
  }

  public String getPlatformName() {
    return platformName;
  }
}
