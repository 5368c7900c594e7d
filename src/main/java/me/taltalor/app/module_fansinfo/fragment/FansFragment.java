/*
 * Builds the followers insights screen: a list of section headers and function rows, with a title
 * header above it, or a paywall header in its place when the account lacks access. onViewCreated
 * first fills the items from string-array resources, then wires the views and the adapter, then
 * sets header visibility from AccountManager.hasAccess. The adapter reports row taps as positions,
 * and handleItemClick maps each one to an analytics event and a details screen. The rows are
 * rebound on every resume, and again when a SubStatusEvent reports a subscription, so the lock
 * icons follow the subscription state.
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
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_details.activity.DeleteAdmireOrCommentActivity;
import me.taltalor.app.module_details.activity.InsightsListDetailsActivity;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_details.ad.CalculateUtil;
import me.taltalor.app.module_fansinfo.adapter.FansMediaAdapter;
import me.taltalor.app.module_fansinfo.model.FansItem;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FansMediaAdapter adapter;
    /**
     * The source list for the adapter; it is rebuilt by initItems and copied by the adapter when
     * the adapter is created.
     */
    private List<FansItem> items = new ArrayList<>();
    private View headerView;
    private View payHeaderView;

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    public static FansFragment newInstance() {

        return new FansFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter copies items when initViews creates it, so initItems must run
        // first, and updatePayState uses the header views that initViews looks up.
        initItems();
        initViews(view);
        updatePayState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row without changing the data, so the lock icons reflect a subscription
        // change made while the fragment was in the background, for example after returning from
        // the paywall.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Exactly one of the two headers is visible: with access the plain title header, without it
     * the pay header with the free-use button. headerView and payHeaderView must already be set by
     * initViews.
     */
    public void updatePayState() {
        boolean hasAccess = AccountManager.getInstance().hasAccess();
        headerView.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        payHeaderView.setVisibility(hasAccess ? View.GONE : View.VISIBLE);
    }

    private void initViews(View view) {
        TextView titleTv = view.findViewById(R.id.fragment_fans_info_title);
        TextView payTitleTv = view.findViewById(R.id.fans_media_info_header_pay_title);

        // Both titles get the same text, so the screen title reads the same whichever header is
        // showing.
        titleTv.setText(getString(R.string.app_bottom_bar_user));
        payTitleTv.setText(getString(R.string.app_bottom_bar_user));

        headerView = view.findViewById(R.id.fans_media_info_header);
        payHeaderView = view.findViewById(R.id.fans_media_info_header_pay);

        View payButton = view.findViewById(R.id.btn_fans_media_free_use);
        // The button opens the paywall only when the account lacks access; the boolean returned by
        // openPaywallIfNeeded is not used here.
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

    /**
     * The positions match the rows from buildItems when secretly_like, best_fans and explore_info
     * each hold three strings and not_like_me holds four. The headers then sit at 0, 4, 8 and 13
     * and are never matched, since header rows have no click listener. Any position not listed
     * here does nothing.
     */
    private void handleItemClick(int position) {
        if (position == 1) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Liked_but_not_follow_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MOST_ADMIRE, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.MOST_ADMIRE_TYPE);
        } else if (position == 2) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Liked_but_not_follow_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_MOST_COMMENT, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.MOST_COMMENT_TYPE);
        } else if (position == 3) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Liked_but_not_follow_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_ADMIRE_COMMENT, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.ADMIRE_COMMENT_TYPE);
        } else if (position == 5) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_best_followers");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_BEST_ADMIRE, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.BEST_ADMIRE_TYPE);
        } else if (position == 6) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_best_followers");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_BEST_COMMENT, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.BEST_COMMENT_TYPE);
        } else if (position == 7) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "My_best_followers");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_ADMIRE_COMMENT, params);
            InsightsListDetailsActivity.start(getActivity(), InsightsListDetailsActivity.BEST_ADMIRE_COMMENT_TYPE);
        } else if (position == 9) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "People_Not_interested_in_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_NOT_INTERESTED_FIRST, params);
            // The request code and the boolean flag are passed to UserInfoDetailListActivity
            // unchanged; unlike rows 11 and 14, this row puts no list into ModeListStore first.
            UserInfoDetailListActivity.startForResult(this, 11, false);
        } else if (position == 10) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "People_Not_interested_in_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_NOT_INTERESTED_SECOND, params);
            UserInfoDetailListActivity.startForResult(this, 12, true);
        } else if (position == 11) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "People_Not_interested_in_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_NO_LIKE_COMMENT_FOLLOWERS, params);
            // The computed list is stored before the activity is started, so it is already in
            // place when the activity starts.
            ModeListStore.setListG(CalculateUtil.getNoLikeCommentFollowers());
            UserInfoDetailListActivity.startForResult(this, 7, true);
        } else if (position == 12) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "People_Not_interested_in_me");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_LOST_LIKES_DELETED_COMMENTS, params);

            // This row opens a different screen, started without a result, and passes its title
            // from a string resource.
            DeleteAdmireOrCommentActivity.start(getActivity(), getString(R.string.title_lost_likes_deleted_comments));
        } else if (position == 14) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Discover");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_LIKERS_NOT_FOLLOWING, params);
            ModeListStore.setListH(CalculateUtil.getLikersNotFollowing());
            UserInfoDetailListActivity.startForResult(this, 8, true);
        } else if (position == 15) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Discover");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_DISCOVER_SECOND, params);
            UserInfoDetailListActivity.startForResult(this, 9, false);
        } else if (position == 16) {
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.SECTION, "Discover");
            Analytics.getInstance().sentEvent(TrackerEvents.CLICK_DISCOVER_THIRD, params);
            UserInfoDetailListActivity.startForResult(this, 10, false);
        }
    }

    /**
     * Clearing first keeps a second onViewCreated, when the fragment's view is recreated, from
     * appending a duplicate set of rows to this field.
     */
    private void initItems() {
        items.clear();
        items.addAll(buildItems());
    }

    /**
     * Returns four sections, each a header row followed by one function row per string in its
     * array resource. Every row in the first section gets badge id 14. The other sections give ids
     * only to their first three strings, and any later string keeps a null badge and never shows a
     * lock; for example the fourth not_like_me row, at position 12, has no badge. getActivity()
     * must be non-null, which holds when this is called from onViewCreated.
     */
    public List<FansItem> buildItems() {
        List<FansItem> items = new ArrayList<>();
        items.add(createHeaderItem("Liked But Not Follow Me"));
        String[] secretlyLike = getActivity().getResources().getStringArray(R.array.secretly_like);
        for (String string : secretlyLike) {
            FansItem funcItem = new FansItem();
            funcItem.setText(string);
            funcItem.setType(FansItem.TYPE_ITEM);
            funcItem.setBadgeId(String.valueOf(14));
            items.add(funcItem);
        }

        items.add(createHeaderItem("My Best Followers"));
        String[] bestFans = getActivity().getResources().getStringArray(R.array.best_fans);
        // Counts rows within this section only, so the first three best_fans strings get 24, 25
        // and 26 in turn.
        int paidIndex = 0;
        for (String string : bestFans) {
            FansItem fansItem = new FansItem();
            fansItem.setType(FansItem.TYPE_ITEM);
            fansItem.setText(string);
            if (paidIndex == 0) {
                fansItem.setBadgeId(String.valueOf(24));
            } else if (paidIndex == 1) {
                fansItem.setBadgeId(String.valueOf(25));
            } else if (paidIndex == 2) {
                fansItem.setBadgeId(String.valueOf(26));
            }

            paidIndex++;

            items.add(fansItem);
        }

        items.add(createHeaderItem("People Not Interested in Me"));
        String[] notLikeMe = getActivity().getResources().getStringArray(R.array.not_like_me);
        // A separate counter restarts at 0 for this section, giving 27, 28 and 29 to its first
        // three strings.
        int notlikeIndex = 0;
        for (String string : notLikeMe) {
            FansItem fansItem = new FansItem();
            fansItem.setType(FansItem.TYPE_ITEM);
            fansItem.setText(string);

            if (notlikeIndex == 0) {
                fansItem.setBadgeId(String.valueOf(27));
            } else if (notlikeIndex == 1) {
                fansItem.setBadgeId(String.valueOf(28));
            } else if (notlikeIndex == 2) {
                fansItem.setBadgeId(String.valueOf(29));
            }
            notlikeIndex++;


            items.add(fansItem);
        }

        items.add(createHeaderItem("Discover"));
        String[] exploreInfo = getActivity().getResources().getStringArray(R.array.explore_info);
        // The Discover rows take 31, 32 and 33 by the same per-section counting.
        int discoverIndex = 0;
        for (String string : exploreInfo) {
            FansItem fansItem = new FansItem();
            fansItem.setType(FansItem.TYPE_ITEM);
            fansItem.setText(string);
            if (discoverIndex == 0) {
                fansItem.setBadgeId(String.valueOf(31));
            } else if (discoverIndex == 1) {
                fansItem.setBadgeId(String.valueOf(32));
            } else if (discoverIndex == 2) {
                fansItem.setBadgeId(String.valueOf(33));
            }
            discoverIndex++;

            items.add(fansItem);
        }

        return items;
    }

    /**
     * A header row carries only a title and a type; its text and badgeId stay null, and the
     * adapter reads only the title for headers.
     */
    public FansItem createHeaderItem(String string) {
        FansItem fansItem = new FansItem();
        fansItem.setTitle(string);
        fansItem.setType(FansItem.TYPE_HEADER);
        return fansItem;
    }

    /**
     * Returns true when the paywall was started, and false when the account already has access and
     * nothing happens. The tag string passed to GpActivity differs from the one MediaFragment
     * uses.
     */
    public boolean openPaywallIfNeeded() {
        if (!AccountManager.getInstance().hasAccess()) {
            GpActivity.start(getActivity(), "tag_from_user_insight");
            return true;
        }
        return false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where adapter notifications must run.
     * Only an event with isSubscribed true triggers a full rebind of the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(SubStatusEvent event) {
        if (event.isSubscribed()) {
            adapter.notifyDataSetChanged();
        }
    }
}
