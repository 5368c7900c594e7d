/*
 * Adds a selection mode and per-user task states to the user list adapter. Binding shifts
 * positions past an optional header row, restores each row's selected look from selectedItems and
 * overlays any stored task state. onItemScrolled switches the mode and onLoadStateChanged selects
 * or clears followed users, each rebinding all rows. After each row toggle, the listener hears
 * whether anything is selected.
 */
package me.taltalor.app.module_details.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.activity.HostContext;
import me.taltalor.app.module_details.ad.AdTaskQueue;
import me.taltalor.app.module_details.view.UserInfoItemView;

public class UserSelectInfoListAdapter extends UserInfoListAdapter {

    private boolean showHeader;
    /**
     * Starts at 2; only the value 1 makes rows selectable, and getHeaderCount returns this value.
     */
    private int mode = 2;
    /**
     * getSelectedItems returns this list itself, so callers see later changes to it.
     */
    private List<UserBean> selectedItems = new ArrayList<>();
    private VisibilityListener selectListener;
    private boolean selectAll = false;
    private Map<UserBean, AdTaskQueue.Task> extraInfoMap = new HashMap<>();


    public UserSelectInfoListAdapter(HostContext hostContext, List<UserBean> data, String enterPageTitle, boolean showHeader,
                                     boolean showTitle, String rankListTitle) {
        super(hostContext, data, enterPageTitle, showHeader, showTitle, rankListTitle);
        this.showHeader = showHeader;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, position 0 binds through the parent and position 3 binds items.get(2).
        if (showHeader) {
            if (position == 0) {
                super.onBindViewHolder(holder, position);
                return;
            }
            bindUserItem(holder, position - 1);
        } else {
            bindUserItem(holder, position);

        }

    }

    private void bindUserItem(RecyclerView.ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        final UserBean user = items.get(position);
        UserInfoItemView infoView = (UserInfoItemView) holder.itemView;
        infoView.setMode(mode);
        // mode 1: items can be selected
        if (mode == 1) {
            // Only followed users toggle in or out, yet the listener is told every time.
            infoView.setOnSelectChanged(new LoadCallback() {
                @Override
                public void onLoadReady() {
                    if (user.isMeFollow()) {
                        if (selectedItems.contains(user)) {
                            selectedItems.remove(user);
                        } else {
                            selectedItems.add(user);
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onVisibilityChanged(selectedItems.size() != 0);
                    }

                }
            });
        }

        // Set on each bind, since a recycled view may still show another user's selection.
        if (selectedItems.contains(user)) {
            infoView.selectItem();
        } else {
            infoView.deselectItem();
        }
        super.onBindViewHolder(holder, position);
        AdTaskQueue.Task task;
        if (extraInfoMap != null && (task = extraInfoMap.get(user)) != null) {
            infoView.onRequestStateChanged(task.getState());
        }
    }

    @Override
    public int getHeaderCount() {
        return mode;
    }

    @Override
    public void onItemScrolled(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }


    @Override
    public boolean hasHeader() {
        return selectAll;
    }

    @Override
    public void onLoadStateChanged(boolean selectAll) {
        this.selectAll = selectAll;
        // Adds followed users not yet selected: A followed, B not, C followed and already selected
        // gives [C, A]; passing false empties the list.
        if (selectAll) {
            for (UserBean user : items) {
                if (user.isMeFollow() && !selectedItems.contains(user)) {
                    selectedItems.add(user);
                }
            }
        } else {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public List<UserBean> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void setVisibilityListener(VisibilityListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void setItemStatusMap(Map<UserBean, AdTaskQueue.Task> map) {
        // Later entries replace earlier ones for the same user; nothing is removed here.
        extraInfoMap.putAll(map);
        clicked = true;
        notifyDataSetChanged();
    }

}
