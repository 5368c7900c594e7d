/*
 * Declares the view handles and the bindable item for one repost list row, leaving the binding
 * logic to a subclass. The subclass constructor passes in the located row views, which are stored
 * once as final fields. setItem is the single entry point that supplies the NodeItem to display.
 */
package me.taltalor.repost.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.taltalor.app.data.mode.repost.NodeItem;

public abstract class ItemRepostListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnDetailIv;
    @NonNull
    public final ImageView iconVideoIv;
    @NonNull
    public final LinearLayout itemRepostLl;
    @NonNull
    public final ImageView imgRepostListIv;
    @NonNull
    public final TextView userCaptionTv;
    @NonNull
    public final TextView userNameTv;
    @NonNull
    public final ImageView userProfileIv;
    /**
     * Holds the row's data between setItem and the next binding pass. It may be null, since
     * setItem accepts null.
     */
    @Bindable
    protected NodeItem mItem;

    protected ItemRepostListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView btnDetailIv, ImageView iconVideoIv, ImageView imgRepostListIv, LinearLayout itemRepostLl
        , TextView userCaptionTv, TextView userNameTv, ImageView userProfileIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDetailIv = btnDetailIv;
        this.iconVideoIv = iconVideoIv;
        this.itemRepostLl = itemRepostLl;
        this.imgRepostListIv = imgRepostListIv;
        this.userCaptionTv = userCaptionTv;
        this.userNameTv = userNameTv;
        this.userProfileIv = userProfileIv;
    }

    public abstract void setItem(@Nullable NodeItem item);

}
