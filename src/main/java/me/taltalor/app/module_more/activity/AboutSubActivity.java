/*
 * Shows the static About screen from its layout and closes it when the toolbar's navigation icon
 * is tapped. Other screens open it through the static start method.
 */
package me.taltalor.app.module_more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.taltalor.R;

public class AboutSubActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutSubActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sub);
        final Toolbar aboutTb = (Toolbar) findViewById(R.id.about_toolbar_tb);
        // The navigation icon only finishes this activity, which returns the user to whichever
        // screen started it.
        aboutTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
