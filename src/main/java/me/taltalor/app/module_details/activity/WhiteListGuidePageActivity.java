/*
 * Shows a two-page swipeable image guide with a page indicator and a rounded confirm button. start
 * stores a list type and a flag in static fields before it launches the activity. The button
 * closes the guide and opens UserInfoDetailListActivity with those stored values. The pager
 * adapter inflates one view per guide item and uses that view as its own page key.
 */
package me.taltalor.app.module_details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.view.CircleIndicatorView;
import me.taltalor.app.module_details.mode.WhiteListGuideItem;

public class WhiteListGuidePageActivity extends BaseActivity {

    private ViewPager guideViewPager;
    private CircleIndicatorView indicatorView;

    /**
     * Created lazily in initGuidePages; the adapter reads it for its page count and for each
     * page's image.
     */
    private List<WhiteListGuideItem> guideItems;
    // Handed on to UserInfoDetailListActivity once the guide is closed
    private static int pendingListType;
    /**
     * Both pending fields are static, so they hold the values from the most recent start call,
     * whichever instance reads them. No intent extras carry them.
     */
    private static boolean pendingFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list_guide_page);
        initViews();
        initGuidePages();
    }

    private void initViews() {
        guideViewPager = findViewById(R.id.white_list_guide_vp);
        indicatorView = findViewById(R.id.guide_indicator_civ);
        // The confirm button gets a drawable built in code: the given color with an 8 dp corner
        // radius, converted to pixels for the current screen density.
        DrawableCreator.ShapeBuilder shapeBuilder = new DrawableCreator.ShapeBuilder("#18A9FF");
        float radiusPx = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 8);
        float[] floats = new float[]{radiusPx,radiusPx,radiusPx,radiusPx};
        shapeBuilder.setShape(0).setCornerRadii(floats);
        TextView textView = findViewById(R.id.guide_ok_tv);
        textView.setBackground(shapeBuilder.build());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules destruction, so this activity can still serve as the
                // Context that launches the next screen on the following line.
                WhiteListGuidePageActivity.this.finish();
                UserInfoDetailListActivity.start(WhiteListGuidePageActivity.this, pendingListType, pendingFlag);
            }
        });
    }

    private void initGuidePages() {
        // The list is created only when it is null and is never cleared, so each call to this
        // method appends the two pages again.
        if(guideItems == null){
            guideItems = new ArrayList<>();
        }
        guideItems.add(new WhiteListGuideItem(R.mipmap.white_list_guide_one));
        guideItems.add(new WhiteListGuideItem(R.mipmap.white_list_guide_two));

        guideViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty or null list gives zero pages, so the pager shows nothing.
                return CollectionUtils.isEmpty(guideItems) ? 0 : guideItems.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page inflates the page layout, shows the item's image and adds itself to
                // the container. The returned view is the key that isViewFromObject compares by
                // identity and destroyItem removes.
                if (!CollectionUtils.isEmpty(guideItems) && guideItems.get(position) != null){
                    WhiteListGuideItem item = guideItems.get(position);
                    View itemView = getLayoutInflater().inflate(R.layout.view_guide_page_layout, container, false);
                    ImageView imageView = itemView.findViewById(R.id.guide_page_img_iv);
                    imageView.setImageResource(item.imgId);
                    itemView.setTag(position);
                    container.addView(itemView);
                    return itemView;
                }
                return null;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        indicatorView.setVisibility(View.VISIBLE);
        // This runs after setAdapter, so the pager already holds its adapter when the indicator
        // attaches to it.
        indicatorView.setUpWithViewPager(guideViewPager);
    }

    /**
     * The Intent carries no extras. The listType and flag reach the next screen only through the
     * static fields set here.
     */
    public static void start(Context context, int listType, boolean flag){
        pendingListType = listType;
        pendingFlag = flag;
        Intent intent = new Intent(context, WhiteListGuidePageActivity.class);
        context.startActivity(intent);
    }
}
