/*
 * Shows the bound server as "address:port" text and as a QR code, plus the saved platform name
 * when one exists. The address comes from the platform_bind_ip and platform_bind_type extras,
 * which are also written to BindPlatformInfoCache. When no IP extra is given, it comes from the
 * cache instead. The modify button opens BindPlatformActivity with the same platform_type.
 */
package hik.business.isms.fdbindplatform.platform;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.business.isms.fdbindplatform.R;
import hik.common.isms.basic.base.BaseActivity;

public class PlatformInfoActivity extends BaseActivity {

  private ImageView qrCodeImage;
  private String bindType;
  private String bindAddress;
  private String bindIp;
  private int platformType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.isms_fdbindplatform_activity_platform_info);
    platformType = getIntent().getIntExtra("platform_type", 0);
    bindIp = getIntent().getStringExtra("platform_bind_ip");
    bindType = getIntent().getStringExtra("platform_bind_type");
    // initViews must run first, because it assigns qrCodeImage and bindAddress, which showQrCode
    // uses.
    initViews();
    showQrCode();
  }

  /**
   * 转换为bitmap
   *
   * @param matrix matrix
   * @return bitmap
   */
  private Bitmap toBitmap(BitMatrix matrix) {
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];
    // The loop variable y walks columns and x walks rows. Each pixel is stored at x * width + y,
    // which is the row-major order that setPixels reads with stride width.
    for (int y = 0; y < width; y++) {
      for (int x = 0; x < height; x++) {
        if (matrix.get(y, x)) {
          pixels[x * width + y] = 0xFF000000;
        } else {
          pixels[x * width + y] = 0xFFFFFFFF;
        }
      }
    }

    // Example: if 240dp is 720 px at 3x density, the array holds 720 * 720 = 518,400 pixels.
    // RGB_565 stores no alpha, and only opaque black and white are written.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * 生成二维码
   *
   * @return bitmap
   */
  private Bitmap createQrBitmap(String address) {
    try {
      int size = (int) getResources().getDimension(R.dimen.isms_size_240dp);
      QRCodeWriter codeWriter = new QRCodeWriter();
      BitMatrix bitMatrix = codeWriter.encode(address, BarcodeFormat.QR_CODE, size, size);
      return toBitmap(bitMatrix);
    } catch (WriterException e) {
      e.printStackTrace();
      // On a WriterException this returns null. showQrCode passes that to setImageBitmap, which
      // leaves the image empty.
      return null;
    }
  }

  /**
   * 打开修改页
   */
  private void openModifyPage() {
    Intent intent = new Intent(this, BindPlatformActivity.class);
    intent.putExtra("platform_type", platformType);
    startActivity(intent);
  }

  /**
   * 显示二维码
   */
  private void showQrCode() {
    Bitmap bitmap = createQrBitmap(bindAddress);
    qrCodeImage.setImageBitmap(bitmap);
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    qrCodeImage = findViewById(R.id.qr_codes_image);

    TextView ipAndPortText = findViewById(R.id.ip_and_port_text);
    if (TextUtils.isEmpty(bindIp)) {
      bindAddress = BindPlatformInfoCache.getInstance().getServerAddress()
          + ":" + BindPlatformInfoCache.getInstance().getServerPort();
    } else {
      bindAddress = bindIp + ":" + bindType;
      BindPlatformInfoCache.getInstance().setServerAddress(bindIp);
      BindPlatformInfoCache.getInstance().setServerPort(bindType);
    }
    ipAndPortText.setText(bindAddress);

    TextView platformNameText = findViewById(R.id.platform_name_text);
    String platformName = BindPlatformInfoCache.getInstance().getServerName();
    // The name view is made visible only for a non-empty saved name; otherwise it keeps the
    // visibility set in its layout.
    if (!TextUtils.isEmpty(platformName)) {
      platformNameText.setText(platformName);
      platformNameText.setVisibility(View.VISIBLE);
    }
    findViewById(R.id.modify_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openModifyPage();
      }
    });
    findViewById(R.id.login_arrow_back_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
