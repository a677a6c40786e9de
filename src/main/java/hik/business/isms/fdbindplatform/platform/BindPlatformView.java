package hik.business.isms.fdbindplatform.platform;

import hik.common.isms.basic.base.BaseView;

/**
 * isAttached follows the window attach and detach callbacks of the implementing activity.
 */
public interface BindPlatformView extends BaseView<PlatformPresenter> {

  /**
   * 视图是否依附
   *
   * @return 依附标识
   */
  boolean isAttached();

  /**
   * 前往 petrel 登录
   */
  void goToPetrelLogin();

  /**
   * 绑定结束
   */
  void onBindFinished();

  /**
   * 设置加载指示器
   *
   * @param active active
   */
  void setLoadingIndicator(boolean active);
}
