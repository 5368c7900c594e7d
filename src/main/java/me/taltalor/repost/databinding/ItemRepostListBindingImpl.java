/*
 * Binds a NodeItem to a repost list row. setItem stores the item, marks it dirty and requests a
 * rebind, and executeBindings later copies the caption, the user name and the video icon's
 * visibility into the views. A bit mask guarded by the object's lock records what changed: 0x1 for
 * a new item and 0x2 for a full refresh. The constructor locates all eight row views once and then
 * calls invalidateAll, so the first pass fills every bound view.
 */
package me.taltalor.repost.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.repost.RepostConstants;
import me.taltalor.repost.R;

public class ItemRepostListBindingImpl extends ItemRepostListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 4 to 7 are views found by id, while
        // slots 0 to 3 are the root and the three views that receive bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_repost_list_iv, 4);
        sViewsWithIds.put(R.id.item_repost_ll, 5);
        sViewsWithIds.put(R.id.user_profile_iv, 6);
        sViewsWithIds.put(R.id.btn_detail_iv, 7);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemRepostListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemRepostListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[6]
            );
        this.iconVideoIv.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userCaptionTv.setTag(null);
        this.userNameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x2 on its own still falls inside the 0x3 mask that
            // executeBindings checks, so every bound view is rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable id is recognized. Any other id returns false and leaves the
        // binding unchanged.
        if (RepostConstants.version == variableId) {
            setItem((NodeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable NodeItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The lock pairs with executeBindings, which reads and clears the flags in one step,
            // so a setItem that races a binding pass still leaves its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(RepostConstants.version);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together. Changes that arrive after this point set
        // fresh bits and request another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String videoUrl = null;
        String userName = null;
        NodeItem item = mItem;
        String captionText = null;

        int mItemVideoUrl = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item all three strings stay null. The texts are cleared, and because
                // an empty URL counts as absent, the video icon is hidden.
                if (item != null) {
                    // read item.video_url
                    videoUrl = item.video_url;
                    // read item.localUserName
                    userName = item.localUserName;
                    // read item.localCaptionText
                    captionText = item.localCaptionText;
                }

                // read !TextUtils.isEmpty(item.video_url)
                boolean hasVideoUrl = !TextUtils.isEmpty(videoUrl);

                if((dirtyFlags & 0x3L) != 0) {
                    if(hasVideoUrl) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read !TextUtils.isEmpty(item.video_url) ? View.VISIBLE : View.GONE
                    mItemVideoUrl = ((hasVideoUrl) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconVideoIv.setVisibility(mItemVideoUrl);
            TextViewBindingAdapter.setText(this.userCaptionTv, captionText);
            TextViewBindingAdapter.setText(this.userNameTv, userName);
        }
    }
}
