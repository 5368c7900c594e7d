/*
 * Builds the media insights screen in the same way as the followers screen: a "My Best" section
 * and a "My Post" section are read from string arrays and shown through FansMediaAdapter. A title
 * header sits above the list, or a paywall header replaces it when the account lacks access.
 * onViewCreated builds the items, then the views and adapter, then the header state, in that
 * order. Row taps map to an analytics event and an InsightsMediaDetailsActivity start with a
 * numeric argument. The rows are rebound on resume and when a subscription event arrives.
 */
package me.taltalor.app.module_fansinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.base.app.structure.BaseFragment;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_details.activity.InsightsMediaDetailsActivity;
import me.taltalor.app.module_fansinfo.adapter.FansMediaAdapter;
import me.taltalor.app.module_fansinfo.model.FansItem;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FansMediaAdapter adapter;
    private List<FansItem> items = new ArrayList<>();
    private View headerView;
    private View payHeaderView;

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    public static MediaFragment newInstance() {

        return new MediaFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the followers screen layout, so the same view ids are looked up in initViews.
        View view = inflater.inflate(R.layout.fragment_fans_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initItems must run before initViews because the adapter copies the list when it is
        // built, and updatePayState needs the headers that initViews finds.
        initItems();
        initViews(view);
        updatePayState();
    }

    public void updatePayState() {
        boolean hasAccess = AccountManager.getInstance().hasAccess();
        headerView.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        payHeaderView.setVisibility(hasAccess ? View.GONE : View.VISIBLE);
    }

    private void initViews(View view) {
        TextView titleTv = view.findViewById(R.id.fragment_fans_info_title);
        TextView payTitleTv = view.findViewById(R.id.fans_media_info_header_pay_title);

        // Only the title text differs from the followers screen; both headers get it.
        titleTv.setText(getString(R.string.app_bottom_bar_media));
        payTitleTv.setText(getString(R.string.app_bottom_bar_media));

        headerView = view.findViewById(R.id.fans_media_info_header);
        payHeaderView = view.findViewById(R.id.fans_media_info_header_pay);

        View payButton = view.findViewById(R.id.btn_fans_media_free_use);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPaywallIfNeeded();
            }
        });


        recyclerView = view.findViewById(R.id.fans_info_fragment_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansMediaAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FansMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows so lock icons catch up with subscription changes made while the
        // fragment was away.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * The positions assume my_best holds exactly one string: header at 0, My Best row at 1, My
     * Post header at 2, My Post rows at 3 to 5. If my_best had two strings, the My Post rows would
     * sit at 4 to 6 and every match here would be off by one.
     */
    private void handleItemClick(int position) {
        if (position == 1) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_best");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MY_BEST, params);
            // The number passed is 1 for the My Best row and 2, 3, 4 for the My Post rows in
            // order.
            InsightsMediaDetailsActivity.start(getActivity(), 1);
        } else if (position == 3) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_post");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MOST_ADMIRE, params);
            InsightsMediaDetailsActivity.start(getActivity(), 2);
        } else if (position == 4) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_post");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MOST_COMMENT, params);
            InsightsMediaDetailsActivity.start(getActivity(), 3);
        } else if (position == 5) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_post");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MY_POST_THIRD, params);
            InsightsMediaDetailsActivity.start(getActivity(), 4);
        }
    }

    private void initItems() {
        items.clear();
        items.addAll(buildItems());
    }

    public List<FansItem> buildItems() {
        List<FansItem> items = new ArrayList<>();
        items.add(createHeaderItem("My Best"));

        // My Best rows get no badgeId, so the adapter always hides their lock.
        String[] myBest = getActivity().getResources().getStringArray(R.array.my_best);
        for (String string : myBest) {
            FansItem fansItem = new FansItem();
            fansItem.setType(FansItem.TYPE_ITEM);
            fansItem.setText(string);
            items.add(fansItem);
        }

        items.add(createHeaderItem("My Post"));
        String[] myPost = getActivity().getResources().getStringArray(R.array.my_post);
        int index = 0;
        for (String string : myPost) {
            FansItem fansItem = new FansItem();
            fansItem.setType(FansItem.TYPE_ITEM);
            fansItem.setText(string);

            // The counter runs within My Post only, so its first three strings get 21, 22 and 23,
            // and any further string keeps a null badge.
            if (index == 0) {
                fansItem.setBadgeId(String.valueOf(21));
            } else if (index == 1) {
                fansItem.setBadgeId(String.valueOf(22));
            } else if (index == 2) {
                fansItem.setBadgeId(String.valueOf(23));
            }
            index++;
            items.add(fansItem);
        }

        return items;
    }

    public FansItem createHeaderItem(String string) {
        FansItem fansItem = new FansItem();
        fansItem.setTitle(string);
        fansItem.setType(FansItem.TYPE_HEADER);
        return fansItem;
    }

    /**
     * Returns true only when the paywall was started. The source tag string passed to GpActivity
     * differs from the followers screen's.
     */
    public boolean openPaywallIfNeeded() {
        if (!AccountManager.getInstance().hasAccess()) {
            GpActivity.start(getActivity(), "tag_from_media_insight");
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread; only an event with isSubscribed true causes a full rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(SubStatusEvent event) {
        if (event.isSubscribed()) {
            adapter.notifyDataSetChanged();
        }
    }
}
