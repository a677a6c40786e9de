/*
 * Shows one of two bundled HTML pages in a WebView under a title bar. The "about_web_mode" intent
 * extra selects the page: 1 gives the privacy policy, and any other value, or a missing intent,
 * gives the agreement. onCreate must set up the title bar before the title and URL, and those
 * before the WebView loads the URL.
 */
package hik.bussiness.isms.facedetectportal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

public class AboutWebActivity extends BaseActivity{
    private String pageUrl;
    private WebView webView;
    private IsmsCommonTitleBar titleBar;
    /**
     * Defaults to 0, so the agreement page is chosen when no mode is supplied.
     */
    private int webMode = 0;

    private void initTitleAndUrl() {
        int titleId;
        if (webMode == 1) {
            titleId = R.string.isms_facedetectportal_privacy_policy;
            // Both pages are read from the app's assets through the android_asset scheme, not from
            // a server.
            pageUrl = "file:///android_asset/privacy.html";
        }else {
            titleId = R.string.isms_facedetectportal_about_eula;
            pageUrl = "file:///android_asset/agreement.html";
        }
        titleBar.setTitleTextStr(getString(titleId));
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.about_web_title_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化webView。
     */
    private void initWebView() {
        webView = findViewById(R.id.about_web_webView);
        final ProgressBar progressBar = findViewById(R.id.about_web_progress);
        WebSettings webSetting = webView.getSettings();
        // Cache-only mode never fetches from the network; the local asset files still load.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        webSetting.setJavaScriptEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100; the bar hides once the value equals the bar's
                // max and shows the value otherwise.
                if (newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(pageUrl);
        GLog.d("AboutWebActivity", "load web url is : " + pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isms_facedetectportal_activity_about_web);
        initTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            webMode = intent.getIntExtra("about_web_mode", 0);
        }
        initTitleAndUrl();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity finishes tearing down.
        webView.destroy();
        super.onDestroy();
    }
}
