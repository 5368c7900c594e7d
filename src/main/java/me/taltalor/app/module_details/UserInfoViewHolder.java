/*
 * Caches two child views of a RecyclerView row, the user-info container and the move-to-white-list
 * area. They are looked up once by id when the holder is built.
 */
package me.taltalor.app.module_details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import me.taltalor.app.taltalor.R;

public class UserInfoViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout userInfoLayout;
    public RelativeLayout moveToWhiteListLayout;

    public UserInfoViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null if the inflated row layout lacks either id.
        userInfoLayout = itemView.findViewById(R.id.user_info_item_ll);
        moveToWhiteListLayout = itemView.findViewById(R.id.move_to_white_list_rl);
    }
}
