// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the base of the app's screens.
package me.dt.libbase.base.app.structure;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the context and log tag, registers the screen with EventBus while it lives when
 * {@link #applyEventBus()} says so, and routes Back to {@link #handleBackAction()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (applyEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** True when the screen subscribes to EventBus events between onCreate and onDestroy. */
    protected boolean applyEventBus() {
        return false;
    }

    /** What Back does: by default it closes the screen. */
    protected void handleBackAction() {
        finish();
    }

    /** True when the Back key itself (not only onBackPressed) goes to {@link #handleBackAction()}. */
    protected boolean handleKeyDown() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && handleKeyDown()) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /** Makes the toolbar the action bar; with showBack its arrow acts as Back. */
    protected void initToolbar(Toolbar toolbar, boolean showBack) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackAction();
                }
            });
        }
    }
}
