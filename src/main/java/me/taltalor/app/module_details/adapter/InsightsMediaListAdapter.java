/*
 * Binds ranked media items in a non-paging list. Each row shows a rank marker and a count line
 * chosen by mediaType. The image is either shown plainly, or blurred with a mask, depending on the
 * unlocked flag, the selected position and an asynchronous per-item record lookup. A fresh token
 * is placed on each row's blur view so that a lookup result arriving after the row was rebound is
 * discarded.
 */
package me.taltalor.app.module_details.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadMoreAdapter;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_details.ad.UnfollowRecordUtil;

public class InsightsMediaListAdapter extends LoadMoreAdapter<InsFeedItemsBean> {

    /**
     * A value of 2 picks like counts, 3 comment counts and 4 video counts. Any other value leaves
     * the description views untouched.
     */
    private final int mediaType;
    private boolean unlocked;
    /**
     * -1 means no row is selected. The selected row skips the record lookup and always shows its
     * image unmasked.
     */
    private int selectedPosition = -1;
    private String userId;

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    public InsightsMediaListAdapter(Context context, int mediaType, boolean unlocked, String userId) {
        super(context);
        this.mediaType = mediaType;
        this.unlocked = unlocked;
        this.userId = userId;
    }
    /**
     * This does not notify observers, so the new selection shows only when rows are next bound.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * Every row is rebound, because the unlocked flag decides the blur path for all of them.
     */
    public void setUnlocked(boolean flag){
        this.unlocked = flag;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(ViewHolder holder, InsFeedItemsBean item, int position) {
        ImageView displayIv = (ImageView) holder.getView(R.id.item_media_display_iv);
        TextView descTv = (TextView) holder.getView(R.id.item_media_des_tv);
        ImageView positionIv = (ImageView) holder.getView(R.id.item_media_ranking_iv);
        TextView positionTv = (TextView) holder.getView(R.id.item_media_ranking_tv);
        ImageView desIv = (ImageView) holder.getView(R.id.item_media_des_iv);
        holder.getView(R.id.item_content);
        ImageView blurIv = (ImageView) holder.getView(R.id.item_blur_iv);
        FrameLayout desContainerFl = (FrameLayout) holder.getView(R.id.item_media_des_fl);
        // Both rank views are reset because holders are recycled. The branch below shows one of
        // them, medals for the first three positions and the 1-based number after that.
        positionIv.setVisibility(View.GONE);
        positionTv.setVisibility(View.GONE);


        if (position == 0){
            positionIv.setVisibility(View.VISIBLE);
            positionIv.setImageResource(R.mipmap.icon_first);
        } else if (position == 1){
            positionIv.setVisibility(View.VISIBLE);
            positionIv.setImageResource(R.mipmap.icon_second);
        } else if (position == 2){
            positionIv.setVisibility(View.VISIBLE);
            positionIv.setImageResource(R.mipmap.icon_third);
        } else {
            positionTv.setVisibility(View.VISIBLE);
            positionTv.setText(String.valueOf(position + 1));
        }
        if (mediaType == 2){
            // Counts are appended to an empty string to turn them into text, then inserted into
            // the format string resource.
            descTv.setText(String.format(context.getString(R.string.media_like_desc),item.getLike_count() + ""));
            desIv.setImageResource(R.mipmap.icon_black_heart);
        } else if (mediaType == 3){
            descTv.setText(String.format(context.getString(R.string.media_comment_desc),item.getComment_count()+""));
            desIv.setImageResource(R.mipmap.icon_black_comment);
        } else if (mediaType == 4){
            descTv.setText(""+item.getVideo_count());
            desIv.setImageResource(R.mipmap.icon_player);
        }
        // Every bind creates a new token. When the holder is rebound before the lookup answers,
        // the tag no longer matches and the old callback returns without touching the views.
        final Object bindToken = new Object();
        blurIv.setTag(bindToken);
        if (unlocked){
            if (selectedPosition != position){
                // String.valueOf turns a null userId into the text "null" before the lookup.
                UnfollowRecordUtil.hasRecord(String.valueOf(item.getPk()), String.valueOf(userId), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean flag) {
                        Logger.log("InsightsMediaListAdapter","unlock flag "+flag);
                        if (blurIv.getTag() != bindToken){
                            return;
                        }
                        // Unboxing the Boolean here means a null result would throw. When there is
                        // no record, the image is loaded through loadCircle with argument 100, and
                        // a mask chosen by position is laid over it.
                        if (!flag){
                            ImageLoader.loadCircle(context, R.drawable.image_bg,
                                    item.getCandidatesBean().getUrl(),displayIv,100);
                            // The suffix cycles through 1 to 3. For example, position 4 gives 4 %
                            // 3 + 1 = 2.
                            String assetName = "mask_fuzzy_type3_" + (position % 3 + 1);
                            // getIdentifier returns 0 when no such mipmap exists, and
                            // setImageResource(0) then clears the mask.
                            int resId = context.getResources().getIdentifier(
                                    assetName, "mipmap", context.getPackageName());
                            blurIv.setImageResource(resId);
                        } else {
                            // A resource id of 0 removes any mask left over from an earlier bind
                            // of this holder.
                            blurIv.setImageResource(0);
                            ImageLoader.loadPlaceholder(context, R.drawable.image_bg, item.getCandidatesBean().getUrl(),displayIv);
                        }
                    }
                });
            } else {
                blurIv.setImageResource(0);
                ImageLoader.loadPlaceholder(context, R.drawable.image_bg, item.getCandidatesBean().getUrl(),displayIv);
            }

        } else {
            // When the adapter is not unlocked, no lookup is made and the image is shown plainly.
            blurIv.setImageResource(0);
            ImageLoader.loadPlaceholder(context, R.drawable.image_bg, item.getCandidatesBean().getUrl(),displayIv);
        }
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_insights_media;
    }

}
