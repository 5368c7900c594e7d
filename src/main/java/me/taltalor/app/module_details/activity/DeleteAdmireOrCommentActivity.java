/*
 * Shows two tabbed lists taken from the stored user info: the users returned by getAllLikers under
 * "Unliked Post" and the comments returned by getAllComments under "Deleted comments". onCreate
 * runs loadData before setupViews, because the toolbar, the pager adapter and both list adapters
 * read the title, page titles and lists that loadData fills. Each pager page is a new RecyclerView
 * whose adapter is wrapped so an empty list shows a placeholder layout. setupViews may also start
 * a full-screen ad for scene 20, and onCreate finally sends a tracking event carrying the page
 * title.
 */
package me.taltalor.app.module_details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.config.SceneConfig;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.ad.AdManager;
import me.taltalor.app.module_login.account.AccountManager;

public class DeleteAdmireOrCommentActivity extends BaseActivity {

    private Toolbar toolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String title;
    private int currentIndex = -1;
    /**
     * Set to 20 in setupViews; its string form "20" is the key passed to the scene check and to
     * the ad manager.
     */
    public int screenAdId = 0;

    private String[] pageTitles;
    private List<UserBean> likers;
    private List<InsFeedItemCommentsBean> comments;

    /**
     * The title travels as the "title" extra, which loadData reads back as the toolbar title and
     * the tracked page title.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, DeleteAdmireOrCommentActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_admire_comment);
        // Must come first: setupViews reads title and pageTitles, so reversing these calls would
        // leave the toolbar untitled and make the pager's getCount dereference a null array.
        loadData();
        setupViews();

        // Sent after the views exist, with the title from the intent, which may be null if the
        // extra was absent.
        BundleCreator.Builder builder = BundleCreator.create();
        builder.put(TrackerKeys.PAGE_TITLE, title);
        Analytics.getInstance().sentEvent(TrackerEvents.DELETE_ADMIRE_OR_COMMENT_SHOW, builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.delete_comment_admire_tb);
        toolbar.setTitle(this.title);
        tabLayout = (SlidingTabLayout) findViewById(R.id.delete_comment_admire_stl);
        viewPager = (ViewPager) findViewById(R.id.delete_comment_admire_vp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAdmireOrCommentActivity.this.finish();
            }
        });

        // Page count comes from pageTitles, which loadData always sets to two entries, so only
        // positions 0 and 1 are built.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh RecyclerView is made each time the pager asks for a page; position 0
                // gets the liker list and position 1 the comment list.
                RecyclerView recyclerView = (RecyclerView) new RecyclerView(DeleteAdmireOrCommentActivity.this);
                if (position == 0) {
                    setupAdmireList(recyclerView);
                } else if (position == 1) {
                    setupCommentsList(recyclerView);
                }
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the RecyclerView itself as the page key, so identity
                // comparison is enough to match a view to its page.
                return view == o;
            }
        });
        // The tab strip takes its labels from getPageTitle, so tab text and pageTitles stay in
        // step.
        tabLayout.setViewPager(viewPager);

        // All three conditions must hold for the ad: id 20 is listed as a secondary scene, the
        // account lacks access, and scene "20" is enabled.
        screenAdId = 20;
        // Show a screen ad for this scene unless the account is exempt
        if (SceneConfig.secondarySceneIds.contains(screenAdId) &&
                !AccountManager.getInstance().hasAccess() && SceneConfig.isSceneEnabled(String.valueOf(screenAdId))) {

            // showScreenAd is always called once the conditions pass; then a cached interstitial
            // only needs its callbacks set, while a missing one is loaded and played with argument
            // 0.
            AdManager.getInstance().showScreenAd(String.valueOf(screenAdId));
            if (InterstitialStrategyManager.getInstance().isAdReady()) {
                Logger.debug(TAG, "screen ad playCacheAd");

                AdManager.initScreenAdCallbacks();
            } else {
                Logger.debug(TAG, "screen ad loadAndPlay");
                InterstitialStrategyManager.getInstance().loadAndPlay(0);
            }
        }
    }

    /**
     * Binds each comment row with the profile picture (cached load), the post image (placeholder
     * load), the comment text and the user name.
     */
    private void setupCommentsList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        EmptyWrapper<InsFeedItemCommentsBean> wrapper = new EmptyWrapper<InsFeedItemCommentsBean>( new CommonAdapter<InsFeedItemCommentsBean>(this,
                R.layout.item_delete_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, InsFeedItemCommentsBean insFeedItemCommentsBean, int position) {
                ImageView avatarImageView = holder.getView(R.id.item_delete_comment_avatar);

                ImageView displayImageView = holder.getView(R.id.item_delete_comment_display_iv);

                TextView commentTextView = holder.getView(R.id.item_delete_comment_tv);

                TextView nameTextView = holder.getView(R.id.item_delete_comment_name);

                TextView descTextView = holder.getView(R.id.item_delete_comment_user_desc);

                ImageLoader.loadCached(mContext, R.drawable.image_bg, insFeedItemCommentsBean.getProfile_pic_url(), avatarImageView);
                ImageLoader.loadPlaceholder(mContext, R.drawable.image_bg, insFeedItemCommentsBean.getImage_versions2_url(), displayImageView);

                commentTextView.setText(insFeedItemCommentsBean.getText());
                nameTextView.setText(insFeedItemCommentsBean.getUserName());

                // Rows are recycled, so the margin is set on both branches: with 3 comments,
                // position 2 gets 20dp of bottom space and positions 0 and 1 are reset to 0, else
                // a row once shown last would keep the gap.
                if (position == comments.size() - 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dpToPx(DeleteAdmireOrCommentActivity.this, 20.0F);
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });
        // When the comment list is empty the wrapper shows this layout instead of rows.
        int layoutId = R.layout.empty_view;
        wrapper.setEmptyView(layoutId);
        recyclerView.setAdapter(wrapper);
        // Forces the wrapped adapter to bind now that it is attached to the RecyclerView.
        wrapper.notifyDataSetChanged();
    }

    /**
     * Same structure as the comment list, but each row shows the liker's cached avatar, user name,
     * full name and a post image with corner radius 10.
     */
    private void setupAdmireList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        EmptyWrapper<UserBean> wrapper = new EmptyWrapper<UserBean>( new CommonAdapter<UserBean>(this,
                R.layout.item_delete_admire, likers) {

            @Override
            protected void convert(ViewHolder holder, UserBean liker, int position) {
                ImageView avatarIv = holder.getView(R.id.item_delete_admire_avatar_iv);

                TextView nameTv = holder.getView(R.id.item_delete_admire_name_tv);

                TextView desTv = holder.getView(R.id.item_delete_admire_des_tv);

                ImageView displayIv = holder.getView(R.id.item_delete_admire_display_iv);

                ImageLoader.loadCached(mContext, R.drawable.image_bg, liker.getProfilePicUrl(), avatarIv);
                nameTv.setText(liker.getUserName());
                desTv.setText(liker.getFullName());
                ImageLoader.loadCornered(mContext, R.drawable.image_bg, liker.getImageVersions2Url(), displayIv, 10);

                // As in the comment list: only the last liker row gets 20dp of bottom margin, and
                // every other recycled row is set back to 0.
                if (position == likers.size() - 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dpToPx(DeleteAdmireOrCommentActivity.this, 20.0F);
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                }

                View blurView = holder.getView(R.id.item_content);
                ImageView blurIv = holder.getView(R.id.item_blur_iv);
            }
        });

        // An empty liker list shows the shared empty_view layout rather than a blank page.
        int layoutId = R.layout.empty_view;
        wrapper.setEmptyView(layoutId);
        recyclerView.setAdapter(wrapper);
        wrapper.notifyDataSetChanged();
    }

    /**
     * Reads the title extra and both lists from the user info held by UserInfoStore; the lists are
     * handed straight to the adapters, which also use their sizes to find the last row.
     */
    private void loadData() {
        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");
        pageTitles = new String[]{"Unliked Post", "Deleted comments"};
        likers = UserInfoStore.getInstance().getUserInfo().getAllDeletedCommentsAndUnLikeLiksBean().getAllLikers();
        comments = UserInfoStore.getInstance().getUserInfo().getAllDeletedCommentsAndUnLikeLiksBean().getAllComments();
    }
}
