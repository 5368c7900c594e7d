/*
 * Runs the subscription screen. It shows Google Play products in a three-column grid, and a page
 * mode picked at startup changes the title text and what the close button does. onCreate picks the
 * mode first, then wires the buttons and the list, then creates GpSubPresenter. The presenter
 * fills the list through showProducts, shows progress through setLoadingVisibility, and ends the
 * screen through onPurchaseEnded. The current pick is held twice, as checkedIndex (which row is
 * drawn highlighted) and selectItem (what an order is made from). Both start at index 1. The
 * continue button, the cancel dialogs and purchase-error retries all go through createOrder.
 */
package me.taltalor.app.module_subscribe.googlePay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.view.recyclerview.adapter.EasyRViewHolder;
import me.dt.libbase.base.view.recyclerview.adapter.EasySingleRvAdapter;
import me.dt.libbase.base.view.recyclerview.decoration.SpaceItemDecoration;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.event.LockSuccessEvent;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ViewOffsets;
import me.taltalor.app.config.api.module.GpPageAfMode;
import me.taltalor.app.config.api.module.GpPageCount;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.config.ServerConfigManager;
import me.taltalor.app.module_subscribe.googlePay.contract.SubscribeContract;
import me.taltalor.app.module_subscribe.googlePay.presenter.GpSubPresenter;
import me.taltalor.app.module_subscribe.googlePay.itemview.GoogleSubItemView;
import me.taltalor.app.module_subscribe.util.SubscribeDialogs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GpActivity extends BaseActivity implements SubscribeContract.View2 {
    /**
     * Launches this screen. The "from" extra is read again later as the analytics tag in
     * createOrder and as the argument to presenter.init.
     */
    public static void start(Context context ,String from) {
        Intent intent = new Intent();
        intent.setClass(context, GpActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    private GpSubPresenter presenter;
    private RecyclerView mDetailsList;
    private ProgressBar mPbLoading;
    /**
     * "0" or "1". It is set once in initMode. Under "0", close just finishes; under "1", close
     * shows a cancel dialog that offers a purchase.
     */
    private String mode = "0";

    private List<CustomSkuDetails> mProducts = new ArrayList<>(0);
    private CustomSkuDetails selectItem;
    /**
     * Starts at 1 so the second product is highlighted, the same item that showProducts stores in
     * selectItem.
     */
    private int checkedIndex = 1;
    EasySingleRvAdapter<CustomSkuDetails> adapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        // initMode runs before the other steps, and it runs after setContentView because
        // updateModeDesc looks up the title view. The presenter is created last, so the adapter
        // already exists when showProducts fills it.
        initMode();
        Context context = this;
        initListeners(context);
        initViews(context);
        initPresenter();
    }


    // Chooses the page mode: "0" (blue) or "1" (orange), from risk level, channel and day count.
    private void initMode() {
        Logger.d("GpActivity", "initMode start");
        int riskLevel = PrefStore.getRiskLevel();
        Logger.d("GpActivity", "initMode risk start :" + riskLevel);
        // A risk level of 1 always gives mode "0", whatever the channel or server config.
        if (riskLevel == 1) {
            this.mode = "0";
            updateModeDesc();
        } else {
            GpPageAfMode afMode = ServerConfigManager.getInstance().getGpPageAfMode();
            GpPageCount gpPageCount = ServerConfigManager.getInstance().getGpPageCount();
            String cp = PrefStore.getNormalChannelUser();
            if ("Organic".equals(cp)) {
                // Missing server config falls back to "0". This path calls updateModeDesc itself
                // because it returns early.
                if (gpPageCount == null) {
                    this.mode = "0";
                    updateModeDesc();
                    return;
                }
                Logger.d("GpActivity", "initMode compaign : Organic dayCount:" + PrefStore.getDayCount() + " config count:" + gpPageCount.getCount());
                // Example: a day count of 3 with a configured count of 3 gives "1"; with a count
                // of 5 it stays "0".
                if (PrefStore.getDayCount() >= gpPageCount.getCount()) {
                    this.mode = "1";
                } else {
                    this.mode = "0";
                }
            } else {
                if (gpPageCount == null || afMode == null) {
                    this.mode = "0";
                    updateModeDesc();
                    return;
                }
                Logger.d("GpActivity", "initMode compaign : " + cp);
                // Non-organic users get "1" if either the server mode says "1" or the day
                // threshold is reached, so the day count alone is enough.
                if ("1".equals(afMode.getMode()) || PrefStore.getDayCount() >= gpPageCount.getCount()) {
                    this.mode = "1";
                } else {
                    this.mode = "0";
                }
            }

            updateModeDesc();
        }

    }


    private void updateModeDesc() {
        Logger.d("GpActivity", "setBlueDesc mode value: " + mode);
        TextView titleTextView = (TextView) this.findViewById(R.id.sku_title_tv);
        if (mode.equals("0")) {
            titleTextView.setText(R.string.blue_mode_desc);
        } else {
            titleTextView.setText(R.string.orange_mode_desc);
        }
    }

    private void initViews(Context context) {
        mDetailsList = findViewById(R.id.rv_content);
        mPbLoading = findViewById(R.id.pro_loading);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mDetailsList.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration =
                new SpaceItemDecoration(DensityUtil.dp2px(context, 4.0F), 0);
        mDetailsList.addItemDecoration(spaceItemDecoration);
        // The adapter is built over mProducts. showProducts later replaces the rows in place
        // through getListData instead of creating a new adapter.
        EasySingleRvAdapter<CustomSkuDetails> adapter = new EasySingleRvAdapter(mProducts) {
            @Override
            protected View createItemView(ViewGroup parent, int viewType) {
                return new GoogleSubItemView(GpActivity.this);
            }

            @Override
            protected void onBindData(EasyRViewHolder holder, Object data, int position) {
                bindItem(holder, (CustomSkuDetails) data, position);
            }


            protected void bindItem(EasyRViewHolder holder, CustomSkuDetails item, int position) {
                GoogleSubItemView google = (GoogleSubItemView) holder.itemView;
                // The highlight comes only from checkedIndex, so recycled item views are reset on
                // every bind.
                if (checkedIndex == position) {
                    google.applySelection(true, position);
                } else {
                    google.applySelection(false, position);
                }
                google.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the progress bar is visible, so the pick can't
                        // change during a load or purchase.
                        if (mPbLoading.getVisibility() == View.VISIBLE) return;
                        checkedIndex = position;
                        updateTitle(item);
                        // Rebinds every row, so the old row loses its highlight and the tapped row
                        // gains it.
                        notifyDataSetChanged();
                        selectItem = item;
                    }
                });
                google.setCustomSkuDetails(item);
                google.refresh();

            }
        };
        mDetailsList.setAdapter(adapter);
        this.adapter = adapter;
    }

    private void updateTitle(CustomSkuDetails sku) {
        // A product with a free trial gets the same mode text as updateModeDesc; other products
        // get a period sentence.
        if (!TextUtils.isEmpty(sku.getFreeTrialPeriod())) {
            TextView titleTextView = (TextView) this.findViewById(R.id.sku_title_tv);
            if (mode.equals("0")) {
                titleTextView.setText(R.string.blue_mode_desc);
            } else {
                titleTextView.setText(R.string.orange_mode_desc);
            }
        } else {
            String period = TaltaLorApplication.getInstance().getString(R.string.sub_item_des, sku.getDescription());
            String subscriptionPeriod = sku.getSubscriptionPeriod();
            // The last character of the billing period picks the wording. For example, "P1M" ends
            // in "M" and gives "1 month", and "P1W" gives "1 week". Any other letter keeps the
            // text built from the product description.
            String substring = subscriptionPeriod.substring(subscriptionPeriod.length() - 1);
            if (substring.equalsIgnoreCase("M")) {
                period = "1 month";
            } else if (substring.equalsIgnoreCase("W")) {
                period = "1 week";
            } else if (substring.equalsIgnoreCase("Y")) {
                period = "1 year";
            }
            TextView titleTextView = (TextView) findViewById(R.id.sku_title_tv);
            titleTextView.setText(TaltaLorApplication.getInstance().getString(R.string.sub_item_des, period));
        }
    }


    private void createOrder(String tag, CustomSkuDetails skuDetails) {
        // A null product is dropped silently. This covers the register callback firing before any
        // product has loaded.
        if (skuDetails == null) return;
        Logger.d("GpActivity", "createOrder tag:" + tag + "item:" + skuDetails.toString());
        BundleCreator.Builder builder = BundleCreator.create();
        // The tag is the "from" extra and is added only when it is non-empty. The product id is
        // always sent.
        if (!TextUtils.isEmpty(tag)) {
            builder.put(TrackerKeys.TAG, tag);
        }
        builder.put(TrackerKeys.PRODUCT_ID, skuDetails.getProductId());
        Analytics.getInstance().sentEvent(TrackerEvents.ORDER_CREATE, builder);
        presenter.createOrder(skuDetails);
    }

    private void initListeners(Context context) {
        mDetailsList = findViewById(R.id.details_list_rv);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode "0", close skips every dialog.
                if (mode.equals("0")) {
                   finish();
                   return;
                }
                // The first close in mode "1" shows showCancelDialog and later closes show
                // showCancelDialogWithClose. The flag is marked done as soon as the dialog shows,
                // before the user picks anything.
                if(PrefStore.isFirstGpBack()){
                    SubscribeDialogs.showCancelDialog(GpActivity.this,
                            new SubscribeDialogs.OnDialogChoiceListener() {
                                @Override
                                public void onFirstChoice() {
                                    // The offer always orders the product at index 1, not the
                                    // user's pick. It needs the list to have at least two loaded
                                    // products.
                                    CustomSkuDetails item = adapter.getListData().get( 1);
                                    createOrder(getIntent().getStringExtra("from"),item);
                                }

                                @Override
                                public void onSecondChoice() {
                                  finish();
                                }
                            });
                    PrefStore.markFirstGpBackDone();
                    return;
                }
                SubscribeDialogs.showCancelDialogWithClose(GpActivity.this,
                        new SubscribeDialogs.OnDialogChoiceListener() {
                            @Override
                            public void onFirstChoice() {
                                CustomSkuDetails item = adapter.getListData().get( 1);
                                createOrder(getIntent().getStringExtra("from"),item);
                            }

                            @Override
                            public void onSecondChoice() {
                               finish();
                            }
                        });
            }
        });
        findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    Logger.d("GpActivity", "create order no register");
                    // selectItem stays null until showProducts runs, so a toast asks the user to
                    // wait.
                    if (selectItem == null) {
                        Toast.makeText(GpActivity.this, "Please wait for a while", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        createOrder(getIntent().getStringExtra("from"), selectItem);
                    }
                } else {
                    // Users who are not logged in are registered first. The order is placed from
                    // whatever selectItem holds when registration succeeds.
                    AccountManager.getInstance().register(new AccountManager.RegisterCallback() {
                        @Override
                        public void onSuccess2() {
                            Logger.d("GpActivity", "create order after register");
                            createOrder(getIntent().getStringExtra("from") ,selectItem);
                        }

                        @Override
                        public void onFailure2() {
                            Logger.d("GpActivity", "onRegisterFail");
                            Toast.makeText(GpActivity.this, getString(R.string.register_fail_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        ViewOffsets.applyOffset(this, 0, findViewById(R.id.view_need_offset));

    }


    private void initPresenter() {
        presenter = new GpSubPresenter(this, this);
        presenter.init(getIntent().getStringExtra("from"));
    }

    @Override
    public void showProducts(List<CustomSkuDetails> list) {
        // The list is cleared and refilled in place, then redrawn in full.
        adapter.getListData().clear();
        adapter.getListData().addAll(list);
        adapter.notifyDataSetChanged();
        // Selects index 1 to match checkedIndex. The list needs at least two products.
        selectItem = list.get(1);
    }

    @Override
    public void onPurchaseError(int i) {
        // Only error code 1 on a product with a free trial re-offers it; picking the first choice
        // retries the same product. All other cases are only logged.
        if (i == 1 && !TextUtils.isEmpty(selectItem.getFreeTrialPeriod())) {
            SubscribeDialogs.showCancelDialog(GpActivity.this,
                    new SubscribeDialogs.OnDialogChoiceListener() {
                        @Override
                        public void onFirstChoice() {
                            createOrder(getIntent().getStringExtra("from"),selectItem);
                        }

                        @Override
                        public void onSecondChoice() {
                        }
                    });
        } else {
            Logger.e("GpActivity", "query product fail ,please check network");
        }
    }

    @Override
    public void setLoadingVisibility(int visible) {
        mPbLoading.setVisibility(visible);
    }


    @Override
    public void onPurchaseEnded() {
       finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSucess(LockSuccessEvent event) {
        Logger.d("GpActivity", "MoreFragment onLockSucess");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initPresenter.
        presenter.release();
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    public void setPresenter(Object o) {

    }
}
