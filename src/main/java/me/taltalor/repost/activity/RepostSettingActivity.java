/*
 * Shows the settings screen: a how-to-use dialog and, when RepostFlags.termsEnabled is on, rows
 * that open the terms of service and privacy policy pages bundled as HTML assets. All clicks go
 * through one onClick, chosen by view id, and back navigation goes through handleBackAction.
 */
package me.taltalor.repost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.repost.R;
import me.taltalor.repost.RepostFlags;
import me.taltalor.repost.view.RepostGuideDialog;

public class RepostSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost_setting);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.repost_setting_tb);
        toolbar.setNavigationIcon(R.drawable.img_repost_back);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        findViewById(R.id.how_to_user_rl).setOnClickListener(this);
        findViewById(R.id.terms_service_rl).setOnClickListener(this);
        findViewById(R.id.privacy_policy_rl).setOnClickListener(this);

        // With the flag off, both rows and their icons are hidden, so their click listeners set
        // above never fire.
        if (!RepostFlags.termsEnabled) {
            findViewById(R.id.terms_service_rl).setVisibility(View.GONE);
            findViewById(R.id.privacy_policy_rl).setVisibility(View.GONE);
            findViewById(R.id.terms_service_iv).setVisibility(View.GONE);
            findViewById(R.id.privacy_policy_iv).setVisibility(View.GONE);
        }
    }

    private void onNavigationClick(View view) {
        handleBackAction();
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, RepostSettingActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.how_to_user_rl) {
            // A new guide dialog is built on each click.
            RepostGuideDialog repostGuideDialog = new RepostGuideDialog(this);
            repostGuideDialog.show();
        } else if (v.getId() == R.id.terms_service_rl) {
            // A local asset page, opened in WebViewActivity under the localized title.
            String url = "file:///android_asset/terms_repost.html";
            WebViewActivity.start(this,url,getString(R.string.terms_of_service));
        } else if (v.getId() == R.id.privacy_policy_rl) {
            String url = "file:///android_asset/privacy_policy_repost.html";
            WebViewActivity.start(this,url,getString(R.string.privacy_policy));
        }
    }

}
