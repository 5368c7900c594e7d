/*
 * Shows the remove-ads screen. Its button opens a RemoveAdDialog, which loads the product and runs
 * the purchase itself. On creation the screen shows a toast when the stored remove-ad permission
 * is already set, and it asks AccountManager to recheck the subscription status. It implements the
 * presenter view callbacks, but only showProducts acts, by filling in the price.
 */
package me.taltalor.app.module_subscribe.googlePay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.contract.SubscribeContract;
import me.taltalor.app.module_subscribe.googlePay.presenter.SubscribePresenter;

/**
 * 移除广告的界面
 */
public class RemoveAdActivity extends BaseActivity implements SubscribeContract.View2 {
    private Button removeAdButton;
    private TextView priceView;
    private CustomSkuDetails sku;
    private SubscribePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ad);
        priceView = findViewById(R.id.price_remove_ad_tv);
        removeAdButton = findViewById(R.id.price_remove_ad_btn);
        removeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoveAdDialog(RemoveAdActivity.this).show();
            }
        });
        // Runs after the views and listener are set up. It only reads stored state and starts a
        // status check.
        loadPermission();
    }

    private void loadPermission() {
        if (PrefStore.hasRemoveAdPermission()) {
            Toast.makeText(this, "获取了移除广告的权限", Toast.LENGTH_SHORT).show();
        }
        // The status check runs on every screen open, even when the permission is already stored.
        // It passes no callback.
        AccountManager.getInstance().checkSubStatus(null);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter field may still be null here, so release is guarded.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showProducts(List<CustomSkuDetails> list) {
        // Only the first product is used; a null first entry leaves the stored product and the
        // price unchanged.
        CustomSkuDetails removeAdSku = list.get(0);
        if (removeAdSku == null) {
            return;
        }
        this.sku = removeAdSku;
        priceView.setText(removeAdSku.getPrice());
    }

    @Override
    public void onPurchaseError(int i) {

    }

    @Override
    public void setLoadingVisibility(int visible) {

    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public void onPurchaseEnded() {

    }
}
