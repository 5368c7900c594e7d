/*
 * Binds ranked users in a non-paging list. It shows each user's avatar and title, a rank marker,
 * and counts picked by the item's type. The first three rows get medal images and later rows get
 * their 1-based rank number. The type constants from InsightsListDetailsActivity decide which
 * count fields and icons appear.
 */
package me.taltalor.app.module_details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadMoreAdapter;
import me.taltalor.app.module_details.activity.InsightsListDetailsActivity;
import me.taltalor.app.module_details.mode.UserModeInfo;

public class InsightsListAdapter extends LoadMoreAdapter<UserModeInfo> {

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onBindItem(ViewHolder holder, UserModeInfo item, int position) {
        ImageView iconIv = (ImageView) holder.getView(R.id.item_insights_avatar_iv);
        TextView nameTv = (TextView) holder.getView(R.id.item_insights_name_tv);
        ImageView rankingIv = (ImageView) holder.getView(R.id.item_insights_ranking_iv);
        TextView rankingTv = (TextView) holder.getView(R.id.item_insights_ranking_tv);

        TextView likeCountTv = (TextView) holder.getView(R.id.item_insights_like_count_tv);
        ImageView likeCountIv = (ImageView) holder.getView(R.id.item_insights_like_iv);
        // Both rank views are hidden first because holders are recycled. Exactly one of them is
        // then made visible below.
        rankingIv.setVisibility(View.GONE);
        rankingTv.setVisibility(View.GONE);
        // The value from getName is passed to the image loader as the image source, with 0 as its
        // placeholder argument.
        ImageLoader.loadCached(context,0,item.getName(),iconIv);
        nameTv.setText(item.getTitle());
        if (position == 0){
            rankingIv.setVisibility(View.VISIBLE);
            rankingIv.setImageResource(R.mipmap.icon_first);
        } else if (position == 1){
            rankingIv.setVisibility(View.VISIBLE);
            rankingIv.setImageResource(R.mipmap.icon_second);
        } else if (position == 2){
            rankingIv.setVisibility(View.VISIBLE);
            rankingIv.setImageResource(R.mipmap.icon_third);
        } else {
            rankingTv.setVisibility(View.VISIBLE);
            // Ranks are 1-based, so position 3 shows "4".
            rankingTv.setText(String.valueOf(position + 1));
        }
        // Admire types show getSort with a heart icon, and comment types show getCount with a
        // comment icon. The combined types reveal the extra comment container, showing getCount
        // there and getSort in the like slot. Any other type leaves the count text as it was.
        if (item.getType() == InsightsListDetailsActivity.MOST_ADMIRE_TYPE
                || item.getType() == InsightsListDetailsActivity.BEST_ADMIRE_TYPE){
            likeCountTv.setText(String.valueOf(item.getSort()));
            likeCountIv.setImageResource(R.mipmap.icon_heart_list);
        } else if (item.getType() == InsightsListDetailsActivity.MOST_COMMENT_TYPE
                || item.getType() == InsightsListDetailsActivity.BEST_COMMENT_TYPE){
            likeCountTv.setText(String.valueOf(item.getCount()));
            likeCountIv.setImageResource(R.mipmap.icon_comment);
        } else if (item.getType() == InsightsListDetailsActivity.ADMIRE_COMMENT_TYPE
                || item.getType() == InsightsListDetailsActivity.BEST_ADMIRE_COMMENT_TYPE){
            View containerView = holder.getView(R.id.item_insights_comment_container);
            containerView.setVisibility(View.VISIBLE);
            TextView commentCountTv = (TextView) holder.getView(R.id.item_insights_comment_count_tv);
            ImageView commentIconIv = (ImageView) holder.getView(R.id.item_insights_comment_iv);
            commentIconIv.setImageResource(R.mipmap.icon_comment);
            likeCountIv.setImageResource(R.mipmap.icon_heart_list);
            commentCountTv.setText(String.valueOf(item.getCount()));
            likeCountTv.setText(String.valueOf(item.getSort()));
        }
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_insights_details;
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter. It passes null as the context to LoadMoreAdapter.
     */
    protected InsightsListAdapter() {
        super(null);
    }
}
