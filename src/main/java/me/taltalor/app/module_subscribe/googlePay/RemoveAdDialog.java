/*
 * Shows a centered dialog that sells the remove-ads product. Building the dialog inflates its
 * layout, creates a SubscribePresenter with the "remove_ad" tag, and wires the buttons. The
 * presenter reports back through showProducts, which stores the first product and shows its price,
 * and through setLoadingVisibility and onPurchaseEnded. Key events are swallowed and outside taps
 * don't close it, so only the close and cancel views or the end of a purchase dismiss it. The
 * presenter is released when the dialog leaves its window.
 */
package me.taltalor.app.module_subscribe.googlePay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_subscribe.googlePay.contract.SubscribeContract;
import me.taltalor.app.module_subscribe.googlePay.presenter.SubscribePresenter;

/**
 * 移除广告的弹窗界面
 */
public class RemoveAdDialog extends Dialog implements SubscribeContract.View2 {

    private SubscribePresenter presenter;
    private TextView priceView;
    private TextView priceTimeView;
    private View buyButton;
    private ProgressBar loadingBar;
    private Context context;
    private CustomSkuDetails sku;

    public RemoveAdDialog(@NonNull Context context) {
        super(context);
        // Runs all setup in the constructor, so loading starts as soon as the dialog is created,
        // before show is called.
        setupDialog(context);
    }

    private void setupDialog(Context context2) {
        this.context = context2;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.remove_ad_dialog, null, false);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // Swallow all key events, including back, so the dialog cannot be dismissed by keys.
        setOnKeyListener((dialog, keyCode, event) -> true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException.
        presenter = new SubscribePresenter((Activity) this.context, this);
        // "remove_ad" is passed as the presenter's source tag.
        presenter.init("remove_ad");
        // Views are looked up from the inflated content view after the presenter is started. The
        // callbacks that use them need this lookup to have run.
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        priceView = contentView.findViewById(R.id.price_tv);
        priceTimeView = contentView.findViewById(R.id.price_time_tv);
        buyButton = contentView.findViewById(R.id.price_remove_ad_btn);
        loadingBar = contentView.findViewById(R.id.remove_ad_loading);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder builder = BundleCreator.create();
                // Uses the product stored by showProducts. It sends an analytics event with the
                // product id, then hands the same product to the presenter to buy.
                builder.put(TrackerKeys.PRODUCT_ID, sku.getProductId());
                Analytics.getInstance().sentEvent(TrackerEvents.REMOVE_AD_BUY, builder);
                presenter.createOrder(sku);
            }
        });
        contentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void showProducts(List<CustomSkuDetails> list) {
        // An empty or null list keeps the previous price and product.
        if(CollectionUtils.isEmpty(list)){
            return;
        }
        this.sku = list.get(0);
        priceView.setText(sku.getPrice());
        // The same price fills both the plain price view and the in_app_item_desc sentence.
        priceTimeView.setText(context.getString(R.string.in_app_item_desc,sku.getPrice()));
    }

    @Override
    public void onPurchaseError(int i) {

    }

    @Override
    public void setLoadingVisibility(int visible) {
        loadingBar.setVisibility(visible);
    }

    @Override
    public void onPurchaseEnded() {
        // A finished purchase closes the dialog. This is one of the few ways it closes, since keys
        // and outside taps are blocked.
        this.dismiss();
    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter created in setupDialog once the dialog leaves its window.
        presenter.release();
    }
}
