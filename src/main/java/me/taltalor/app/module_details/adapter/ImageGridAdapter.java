/*
 * Binds feed items to a non-paging grid. Each cell is resized to a square one third of the screen
 * wide, and the item's first candidate image URL is loaded into it behind a placeholder.
 */
package me.taltalor.app.module_details.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadMoreAdapter;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;

public class ImageGridAdapter extends LoadMoreAdapter<InsFeedItemsBean> {

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, InsFeedItemsBean bean, int position) {
        ImageView itemView = (ImageView) holder.itemView;
        // Integer division drops the remainder. For example, a 1080 px wide screen gives 360 px
        // cells, and a 1081 px screen gives 360 as well.
        int width = DensityUtil.getScreenWidth(context) / 3;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);
        // An item with no candidate makes no load call, so a recycled cell keeps whatever image it
        // showed before.
        if (bean.getCandidatesBean() != null) {
            ImageLoader.loadPlaceholder(context, R.drawable.image_bg, bean.getCandidatesBean().getUrl(),itemView);
        }
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_grid_image;
    }
}
