/*
 * Lets the user bind a server in two ways: by scanning a code with the capture flow inherited from
 * CaptureActivity, or by typing host and port. Either way both values are saved to
 * BindPlatformInfoCache. Scanned text must have the form "host:port", while typed input is checked
 * when the confirm button is pressed. After saving, the platform_type extra decides the next step:
 * type 2 finishes the bind directly, and any other type hands over to the presenter. Camera
 * permission is checked on create and again after returning from settings.
 */
package hik.business.isms.fdbindplatform.platform;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.business.isms.fdbindplatform.PermissionHelper;
import hik.business.isms.fdbindplatform.PortalClearEditText;
import hik.business.isms.fdbindplatform.R;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.base.ActivityStack;
import hik.common.isms.basic.utils.ProgressDialogUtils;
import hik.common.isms.zxing.activity.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定平台
 */
public class BindPlatformActivity extends CaptureActivity implements TextWatcher,
    PermissionHelper.PermissionCallback, PortalClearEditText.FocusChangeListener, BindPlatformView {

  /**
   * Must equal the request code 1 used in PermissionHelper.openAppSettings, so that
   * onActivityResult can recognise the return from settings.
   */
  private static final int REQUEST_SETTING = 1;
  private PortalClearEditText hostEdit;
  private PortalClearEditText portEdit;
  private View bottomLineView;
  private boolean attached;
  private ImageButton confirmButton;

  /**
   * Assigned only in setPresenter. saveAndConnect calls it for every platform type except 2, so it
   * has to be set before a scan or confirm succeeds.
   */
  private PlatformPresenter presenter;
  private PermissionHelper permissionHelper;
  /**
   * 跳转类型
   */
  private int platformType = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.isms_fdbindplatform_activity_bind_platform);
    platformType = getIntent().getIntExtra("platform_type", 0);
    initViews();
    // initViews must run first, because checkCameraPermission uses scanLineImage, which initViews
    // looks up.
    checkCameraPermission();
  }

  @Override
  public void setPresenter(PlatformPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean isAttached() {
    return attached;
  }

  public void afterTextChanged(Editable s) {
    // Both edit texts share this watcher, so a change to either host or port re-evaluates the
    // confirm button.
    updateConfirmButton();
  }

  @Override
  public void onPermissionGranted() {
    startCapture = true;
    prepareCapture();
    initCamera(surfaceView.getHolder());
    scanLineImage.clearAnimation();
    scanLineImage.setVisibility(View.VISIBLE);
    startScanAnimation();
  }

  @Override
  public void onPermissionDenied() {
    startCapture = false;
    scanLineImage.setVisibility(View.GONE);
    // Requests the permission again right away. PermissionHelper sends a permanent denial to its
    // settings dialog.
    permissionHelper.requestPermissions(Manifest.permission.CAMERA);
  }

  @Override
  public boolean handleDecodeResult(String resultString) {
    String[] resultStrs = TextUtils.split(resultString, ":");
    if (resultStrs != null && resultStrs.length == 2) {
      // Trims the text and strips CR, LF and '|' characters before validation.
      String hostStr = resultStrs[0].trim().replaceAll("[\r|\n]", "");
      String portStr = resultStrs[1].trim().replaceAll("[\r|\n]", "");
      if (TextUtils.isEmpty(hostStr)) {
        ToastUtils.showShort(R.string.isms_fdbindplatform_scan_code_result_not_regular);
        return false;
      }

      if (!isValidAddress(hostStr)) {
        ToastUtils.showShort(R.string.isms_fdbindplatform_server_address_format_error);
        return false;
      }

      if (TextUtils.isEmpty(portStr)) {
        ToastUtils.showShort(R.string.isms_fdbindplatform_scan_code_result_not_regular);
        return false;
      }

      try {
        // Example: "70000" is above 65535, and "44a" throws NumberFormatException. Both show the
        // port format toast and return false.
        if (Integer.parseInt(portStr) > 65535) {
          ToastUtils.showShort(R.string.isms_fdbindplatform_server_port_format_error);
          return false;
        }
      } catch (NumberFormatException e) {
        ToastUtils.showShort(R.string.isms_fdbindplatform_server_port_format_error);
        e.printStackTrace();
        return false;
      }

      // true is returned only after the values are saved. Every rejected case shows a toast and
      // returns false.
      saveAndConnect(hostStr, portStr);
      return true;
    } else {
      ToastUtils.showShort(R.string.isms_fdbindplatform_scan_code_result_not_regular);
      return false;
    }
  }

  @Override
  public void goToPetrelLogin() {
    HiMenuManager.getInstance().startMenuActivity(this, "petrel_login");
    // finishAllActivities clears the ActivityStack, and exitPage also finishes this activity with
    // a fade.
    ActivityStack.getInstance().finishAllActivities();
    exitPage();
    ToastUtils.getDefaultMaker().show(View.inflate(getApplicationContext(), R.layout.isms_fdbindplatform_toast_customer_view, null));
  }

  @Override
  public void onBindFinished() {
    // 类型 1 不支持绑定，清除已保存的地址
    if (platformType != 1) {
      HiMenuManager.getInstance().startMenuActivity(this,
          "facedetectportal_login");

      ActivityStack.getInstance().finishAllActivities();
      exitPage();
      ToastUtils.getDefaultMaker().show(View.inflate(getApplicationContext(), R.layout.isms_fdbindplatform_toast_customer_view, null));
    } else {
      // Empty strings are stored rather than the keys being removed, so getServerPort returns ""
      // afterwards instead of its default "443".
      BindPlatformInfoCache.getInstance().setServerAddress("");
      BindPlatformInfoCache.getInstance().setServerPort("");
      ToastUtils.showShort(getResources().getString(R.string.isms_fdbindplatform_server_bind_error));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The camera permission is checked again on return from the settings screen, since the user
    // may have granted it there.
    if (requestCode == REQUEST_SETTING) {
      checkCameraPermission();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    surfaceView = null;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    int viewId = view.getId();
    // Both fields share this one line view, because their own lines are hidden in initViews. It
    // turns white while either field has focus and dims otherwise.
    if (viewId == R.id.login_server_host_edit || viewId == R.id.login_server_port_edit) {
      if (hasFocus) {
        bottomLineView.setBackgroundColor(ContextCompat.getColor(this,
            R.color.isms_fdbindplatform_white));
      } else {
        bottomLineView.setBackgroundColor(ContextCompat.getColor(this,
            R.color.isms_fdbindplatform_white_alpha20));
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here, so leaving always goes through exitPage and its fade transition.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      exitPage();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      ProgressDialogUtils.showProgressDialog(this);
    } else {
      ProgressDialogUtils.dismissProgressDialog();
    }
  }

  @Override
  public void stopCapture() {
    super.stopCapture();
    scanLineImage.clearAnimation();
    scanLineImage.setVisibility(View.GONE);
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void onPermissionExit() {
  }

  /**
   * 退出界面
   */
  public void exitPage() {
    finish();
    // overridePendingTransition is called right after finish so that the fade applies to this
    // exit.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * 返回主机
   *
   * @return host
   */
  public String getHostInput() {
    return hostEdit.getText().toString().trim();
  }

  /**
   * 返回端口
   *
   * @return port
   */
  public String getPortInput() {
    return portEdit.getText().toString().trim();
  }

  /**
   * 校验地址是否为 IP 或域名
   *
   * @param url 地址
   */
  public boolean isValidAddress(String url) {
    boolean result;
    Pattern pattern =
        Pattern.compile("^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$");
    Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      result = true;
      return result;
    }
    // The second pattern finds one of the listed suffixes after a dot anywhere in the string,
    // ignoring case. Example: "Server.Example.COM" and "portal.cn.local" both match.
    pattern = Pattern.compile("[^/]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE);
    matcher = pattern.matcher(url);
    result = matcher.find();
    return result;
  }

  /**
   * 初始化View
   */
  private void initViews() {
    // This instance is not stored here; the presenter field is set only through setPresenter.
    new BindPlatformPresenter(this);

    scanLineImage = findViewById(R.id.login_scan_line_image);
    adjustScanLayoutHeight(scanCaptureLayout = findViewById(R.id.login_scan_capture_layout));
    surfaceView = findViewById(R.id.login_scan_surface_view);
    scanContainer = findViewById(R.id.login_scan_container);

    hostEdit = findViewById(R.id.login_server_host_edit);
    hostEdit.setText(BindPlatformInfoCache.getInstance().getServerAddress());
    hostEdit.setBottomLineVisible(false);
    hostEdit.setCustomerFocusChangeListener(this);
    // The watcher is added after setText, so prefilling does not run updateConfirmButton while
    // portEdit and confirmButton are still unassigned.
    hostEdit.addTextChangedListener(this);

    portEdit = findViewById(R.id.login_server_port_edit);
    portEdit.setText(BindPlatformInfoCache.getInstance().getServerPort());
    portEdit.setBottomLineVisible(false);
    portEdit.setCustomerFocusChangeListener(this);
    portEdit.addTextChangedListener(this);

    bottomLineView = findViewById(R.id.visitor_scan_code_info_relative_bottom_line);
    findViewById(R.id.login_arrow_back_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        exitPage();
      }
    });

    confirmButton =  (findViewById(R.id.login_address_confirm_button));
    // The button starts disabled even when both fields were prefilled, because the prefill never
    // reached afterTextChanged. The first edit re-evaluates it.
    confirmButton.setEnabled(false);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validateInput()) {
          saveAndConnect(getHostInput(), getPortInput());
        }
      }
    });
  }

  /**
   * 检查相机权限
   */
  private void checkCameraPermission() {
    startCapture = false;
    scanLineImage.setVisibility(View.GONE);
    // Capture is switched off first. Without the camera permission the request is started, and its
    // result arrives in onPermissionGranted or onPermissionDenied.
    if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
      // The helper is created once and reused by later checks, such as the one after returning
      // from settings.
      if (permissionHelper == null) {
        permissionHelper = new PermissionHelper(this, this);
      }
      permissionHelper.requestPermissions(Manifest.permission.CAMERA);
      return;
    }
    startCapture = true;
    prepareCapture();
    scanLineImage.setVisibility(View.VISIBLE);
    scanLineImage.clearAnimation();
    startScanAnimation();
  }

  /**
   * 更新按钮
   */
  private void updateConfirmButton() {
    String hostStr = hostEdit.getText().toString().trim();
    String portStr = portEdit.getText().toString().trim();
    // Whitespace-only input counts as empty after trimming; for example a host of "  " keeps the
    // button disabled.
    if (TextUtils.isEmpty(hostStr) || TextUtils.isEmpty(portStr)) {
      confirmButton.setEnabled(false);
    } else {
      confirmButton.setEnabled(true);
    }
  }

  /**
   * 调整扫描界面的高度
   *
   * @param view view
   */
  private void adjustScanLayoutHeight(View view) {
    // Two isms_size_50dp dimensions are subtracted from the screen width. The view's params must be
    // LinearLayout params, or the cast throws.
    int height = (int) (
        ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.isms_size_50dp) * 2);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    // Example: on a 1080 px wide screen where 50dp is 150 px, the height is 1080 - 300 = 780 px.
    layoutParams.height = height;
    view.setLayoutParams(layoutParams);
  }

  /**
   * 保存并连接
   */
  private void saveAndConnect(String host, String port) {
    // Both values are saved before the branch, so they persist whatever the later bind step does.
    // For type 1, onBindFinished later overwrites them with empty strings.
    BindPlatformInfoCache.getInstance().setServerAddress(host);
    BindPlatformInfoCache.getInstance().setServerPort(port);
    // 类型 2 直接完成绑定，其余类型交由 presenter 处理
    if (platformType != 2) {
      presenter.onAddressSaved();
    } else {
      onBindFinished();
    }
  }

  /**
   * 检查输入
   *
   * @return 输入是否有效
   */
  public boolean validateInput() {
    hostEdit.setError(null);
    portEdit.setError(null);
    String host = getHostInput();
    String port = getPortInput();
    try {
      // Only the port is checked here. Example: "8080" passes, "99999" exceeds 65535, and "80a"
      // throws NumberFormatException; both failures toast and return false.
      if (Integer.parseInt(port) > 65535) {
        ToastUtils.showShort(R.string.isms_fdbindplatform_server_port_format_error);
        return false;
      }
    } catch (NumberFormatException e) {
      ToastUtils.showShort(R.string.isms_fdbindplatform_server_port_format_error);
      e.printStackTrace();
      return false;
    }

    return true;
  }
}
