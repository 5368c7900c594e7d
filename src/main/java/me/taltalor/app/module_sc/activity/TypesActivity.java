/*
 * Lists tag categories read from a bundled JSON asset and opens TagsActivity for the tapped one.
 * onCreate parses the catalog first and then builds the list. If parsing yields null, the list
 * gets a layout manager but no adapter and stays empty. The whole catalog is passed on with the
 * tapped index, so TagsActivity picks out the category itself.
 */
package me.taltalor.app.module_sc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.JsonUtil;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_sc.model.TagCatalog;
import me.taltalor.app.module_sc.adapter.TypesAdapter;

public class TypesActivity extends BaseActivity {

    public static void start(Context from) {
        Intent intent = new Intent(from, TypesActivity.class);
        from.startActivity(intent);
    }

    private TagCatalog tagCatalog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_types);

        loadTagCatalog();

        setupList();
    }

    private void loadTagCatalog() {
        // sc_tags.json is read from the app's assets each time this screen is created.
        String content = JsonUtil.readAsset(this, "sc_tags.json");

        tagCatalog = JsonUtil.fromJson(content, TagCatalog.class);
    }

    private void setupList() {
        RecyclerView listView = findViewById(R.id.types_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));

        if (tagCatalog == null) {
            return;
        }
        TypesAdapter adapter = new TypesAdapter(tagCatalog.category);
        listView.setAdapter(adapter);

        listView.addItemDecoration(new SpacingDecoration(DensityUtil.dpToPx(this, 12)));

        adapter.setOnTypeClickListener(new TypesAdapter.OnTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TagsActivity.launch(TypesActivity.this, position, tagCatalog);
            }
        });
    }

    /**
     * Adds spacing on the left, right and bottom of every row, and on top only for the first row,
     * so neighbouring rows are separated by one spacing rather than two. With 12 dp, each gap
     * between rows is 12 dp.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

}
