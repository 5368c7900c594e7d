/*
 * Inflates its layout into itself in the constructor and keeps the root and three text views. A
 * caller hands it a product with setCustomSkuDetails, then calls refresh to copy the description,
 * price and trial into the views. applySelection switches the checked state and background on its
 * own, so a product change and a selection change are redrawn independently.
 */
package me.taltalor.app.module_subscribe.googlePay.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.dt.gpsub.data.CustomSkuDetails;
import me.taltalor.app.taltalor.R;

/**
 * A product tile of the paywall grid: the product's description, price and free trial, drawn
 * highlighted while it is the checked one.
 */
public class GoogleSubItemView extends FrameLayout {

    private final View root;
    private final TextView periodView;
    private final TextView priceView;
    private final TextView trialView;
    private CustomSkuDetails details;

    public GoogleSubItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_google_sub, this, true);
        root = findViewById(R.id.sub_item_root);
        periodView = findViewById(R.id.sub_item_period_tv);
        priceView = findViewById(R.id.sub_item_price_tv);
        trialView = findViewById(R.id.sub_item_trial_tv);
    }

    /**
     * position is not read; the selected flag drives both isSelected and the root's drawable.
     */
    public void applySelection(boolean selected, int position) {
        setSelected(selected);
        root.setBackgroundResource(selected ? R.drawable.billing_tile_selected : R.drawable.billing_tile_normal);
    }

    public void setCustomSkuDetails(CustomSkuDetails details) {
        this.details = details;
    }

    public void refresh() {
        if (details == null) {
            return;
        }
        periodView.setText(details.getDescription());
        priceView.setText(details.getPrice());
        String trial = details.getFreeTrialPeriod();
        // An empty or null trial hides the row and clears its text, so a tile refreshed with a
        // product that has no trial shows nothing left over from the one before.
        trialView.setVisibility(TextUtils.isEmpty(trial) ? View.GONE : View.VISIBLE);
        trialView.setText(TextUtils.isEmpty(trial) ? "" : getContext().getString(R.string.sub_item_trial, trial));
    }
}
