/*
 * Presenter contract that the bind screen calls after saving a typed or scanned address.
 */
package hik.business.isms.fdbindplatform.platform;

public interface PlatformPresenter {

  /**
   * 地址存储后
   */
  void onAddressSaved();
}
