/*
 * Shows one web page in a WebView under a toolbar, with the URL and title passed as intent extras
 * by start. onCreate inflates the layout and makes the toolbar's navigation button close the
 * screen. It then configures the WebView through initWebView and only after that loads the page,
 * so the clients that drive the loading dialog are attached before the first request goes out. The
 * loading dialog is shown when a page starts and dismissed at 80 percent progress or when the page
 * finishes, whichever comes first.
 */
package me.taltalor.repost.activity;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.taltalor.app.module_commlib.utils.LoadingDialog;
import me.taltalor.repost.R;

public class WebViewActivity extends AppCompatActivity {


    private WebView webView;
    private Toolbar toolbar;
    private LoadingDialog loadingDialog;

    /**
     * Both extras use the keys that loadUrlFromIntent reads back, so a caller that builds its own
     * intent must use the same keys or nothing loads.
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
        setContentView(R.layout.activity_web_view);
        // The dialog is created before initWebView so the client callbacks below never see a null
        // field.
        loadingDialog = new LoadingDialog(this);
        webView = findViewById(R.id.activity_web_View);
        toolbar = findViewById(R.id.wv_toolbar_tv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        loadUrlFromIntent();
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismissing at 80 rather than 100 hides the dialog before the last resources
                // arrive; the isDestroyed check stops the dialog being touched after the activity
                // has gone.
                if (newProgress >= 80 && !isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty string goes to the superclass instead of the page's own title; the
                // toolbar keeps the title from the intent.
                super.onReceivedTitle(view, "");
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isDestroyed()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check skips a second dismiss when the progress callback has
                // already closed the dialog.
                if (!isDestroyed() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default decision, so links keep loading inside this WebView instead
                // of opening elsewhere.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存类型
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置支持缩放 启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //是否支持手势可以缩放类似你的放大缩小
        webSettings.setSupportZoom(true);
    }

    public void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("wv_load_url");
        String title = getIntent().getStringExtra("wv_load_title");
        // An empty or missing URL leaves the WebView blank and the toolbar title unset.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            toolbar.setTitle(title);
        }
    }
}
