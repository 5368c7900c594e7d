/*
 * Shows one web page in a WebView, taking its address and toolbar title from the extras that start
 * writes. setupWebView runs before loadPageFromIntent, so the clients and settings are in place
 * when loading begins. A loading dialog is shown when a page starts and is dismissed at 80 percent
 * progress or when the page finishes, whichever comes first. The toolbar arrow only finishes the
 * activity.
 */
package me.taltalor.app.module_login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadingDialog;

@Deprecated
public class WebViewActivity extends BaseActivity {

  private WebView webView;

  private Toolbar toolbar;

  private LoadingDialog loadingDialog;

  /**
   * An empty or null url leaves the WebView blank and the title unset, since loadPageFromIntent
   * skips both.
   */
  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("wv_load_url", url);
    intent.putExtra("wv_load_title", title);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_webview);
    loadingDialog = new LoadingDialog(this);
    webView = (WebView) findViewById(R.id.activity_web_View);
    toolbar = (Toolbar) findViewById(R.id.wv_toolbar_tv);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    setupWebView();
    loadPageFromIntent();
  }

  private void setupWebView() {
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // With progress reports of 30, 60 and 85, the dialog closes at 85, before onPageFinished.
        // The isDestroyed checks here and below keep the dialog untouched once the activity is
        // gone.
        if (newProgress >= 80) {
          if (!WebViewActivity.this.isDestroyed()) {
            loadingDialog.dismiss();
          }
        }
      }
    });

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!WebViewActivity.this.isDestroyed()) {
          loadingDialog.show();
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (!WebViewActivity.this.isDestroyed()) {
          // isShowing skips a second dismiss when onProgressChanged has already closed the dialog.
          if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
      }
    });

    // JavaScript is enabled, and the cache mode skips the cache so each load goes to the network.
    // Wide viewport with overview mode fits the page to the screen width.
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    // Zoom is still possible through gestures, but the on-screen zoom buttons stay hidden.
    webSettings.setDisplayZoomControls(false);

    webSettings.setAllowFileAccess(true);
    // 用于设置webview是否应使用其内置的变放机制。
    webSettings.setBuiltInZoomControls(true);
    // 用于设置WebView是否应该支持使用其屏幕缩放控件和手势缩放
    webSettings.setSupportZoom(true);
  }

  public void loadPageFromIntent() {
    String url = getIntent().getStringExtra("wv_load_url");
    String title = getIntent().getStringExtra("wv_load_title");
    // The title is applied only when a url is present; otherwise the toolbar keeps its layout
    // default.
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
      toolbar.setTitle(title);
    }
  }
}
