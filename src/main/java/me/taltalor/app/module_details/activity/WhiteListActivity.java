/*
 * Lists the whitelist entries it receives through the launch intent and lets the user take entries
 * off the list. Removing an entry deletes it from storage through InsDataAnalyzeHelper, puts that
 * user back at the front of ModeListStore's D list and updates the screen. When no entries are
 * left, the empty view replaces the list.
 */
package me.taltalor.app.module_details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.view.recyclerview.adapter.EasyRViewHolder;
import me.dt.libbase.base.view.recyclerview.adapter.EasySingleRvAdapter;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_details.view.WhiteListItemView;

public class WhiteListActivity extends BaseActivity {


    public static String EXTRA_WHITE_LIST_DATA = "white_list_data";

    public static void start(Context context, List<WhiteListItemBean> data) {
        Intent intent = new Intent(context, WhiteListActivity.class);
        // The list travels as a Serializable extra, so the caller's list type must implement
        // Serializable, as ArrayList does.
        intent.putExtra(EXTRA_WHITE_LIST_DATA, (Serializable) data);

        context.startActivity(intent);
    }

    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private EasySingleRvAdapter<WhiteListItemBean> adapter;
    private List<WhiteListItemBean> whiteList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.white_list_tb);
        toolbar.setNavigationIcon(R.mipmap.img_white_list_back);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        emptyView = findViewById(R.id.white_list_empty_view_ll);
        recyclerView = findViewById(R.id.white_list_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onBackClick(View v) {
        handleBackAction();
    }

    private void loadData() {
        // This replaces the empty list set at the field, so whiteList is exactly what the launcher
        // sent and is also the list the adapter shows.
        whiteList = (List<WhiteListItemBean>) this.getIntent().getSerializableExtra(EXTRA_WHITE_LIST_DATA);

        if (!CollectionUtils.isEmpty(whiteList)) {
            showList();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        adapter = new EasySingleRvAdapter<WhiteListItemBean>(whiteList) {
            @Override
            protected void onBindData(EasyRViewHolder holder, WhiteListItemBean data, int position) {
                bindItem(holder, data, position);
            }

            // Each row gets the item and a remove listener. The listener uses the holder's adapter
            // position at click time, so rows that have shifted after earlier removals still
            // report their current position.
            protected void bindItem(EasyRViewHolder holder, final WhiteListItemBean data, int position) {
                ((WhiteListItemView) holder.itemView).bind(data, new WhiteListItemView.OnRemoveListener() {
                    @Override
                    public void onRemove(WhiteListItemBean itemBean) {
                        // The adapter shows whiteList itself, so after this removal only the
                        // row's current position is announced.
                        whiteList.remove(itemBean);

                        //白名单移除该用户
                        InsDataAnalyzeHelper.getInstance().deleteWhiteListItem(itemBean);
                        //添加回ModeListStore D
                        List<UserBean> listD = ModeListStore.getListD();
                        // The user is put back only when list D already exists. It goes in at
                        // index 0, and the list is stored again through setListD.
                        if (listD != null) {
                            listD.add(0, itemBean.getFansInfoBean());
                            ModeListStore.setListD(listD);
                        }
                        // Removing the last entry switches to the empty view instead of announcing
                        // a removal on a list that will be hidden.
                        if (whiteList.size() == 0) {
                            showEmptyView();
                        } else {
                            adapter.notifyItemRemoved(holder.getAdapterPosition());
                        }
                    }
                });
            }

            @Override
            protected View createItemView(ViewGroup parent, int viewType) {
                // Rows are created in code rather than inflated, and bindItem relies on this by
                // casting each holder's itemView to WhiteListItemView.
                return new WhiteListItemView(WhiteListActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
