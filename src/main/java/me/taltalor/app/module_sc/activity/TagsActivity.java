/*
 * Lists the tags of one category from a catalog and copies the chosen tags to the clipboard.
 * launch passes the catalog and the category index in the Intent. onCreate reads them in
 * loadArguments, which fills title, tags and tagNames, and only then runs setupViews, which
 * depends on those fields. Tapping a row toggles its entry in the adapter's selection map and
 * refreshes the count label. The copy button asks the adapter to build the selected text, shows a
 * toast and puts that text on the clipboard.
 */
package me.taltalor.app.module_sc.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_sc.model.TagCatalog;
import me.taltalor.app.module_sc.model.TagItem;
import me.taltalor.app.module_sc.adapter.TagsAdapter;

public class TagsActivity extends BaseActivity {

    /**
     * The category index is passed through the Intent and copied into this static field when the
     * screen loads its arguments.
     */
    private static int position;

    /**
     * Sets the static position as well as the extra, so the default used by getIntExtra in
     * loadArguments is the index from the most recent launch.
     */
    public static void launch(Context from, int foreignPosition, TagCatalog tagCatalog) {
        position = foreignPosition;
        Intent intent = new Intent(from, TagsActivity.class);
        intent.putExtra("tags", tagCatalog);
        intent.putExtra("position", foreignPosition);
        from.startActivity(intent);
    }

    private TextView descView;
    /**
     * Names handed to TagsAdapter, built from tags in the same order, so row index i matches
     * tags.get(i).
     */
    private List<String> tagNames = new ArrayList<>();

    private String title;
    private List<TagItem> tags = new ArrayList<>();
    private TagsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);

        loadArguments();

        setupViews();
    }

    private void loadArguments() {
        Intent intent = getIntent();
        TagCatalog tagCatalog = (TagCatalog) intent.getSerializableExtra("tags");
        // Falls back to the static field when the extra is missing.
        position = intent.getIntExtra("position", position);
        if (tagCatalog != null && tagCatalog.category != null) {
            // Only the category at that index is used; when the catalog or its category list is
            // null, title stays null and tags stays the empty list, so the screen shows zero tags.
            if (tagCatalog.category.get(position) != null) {
                title = tagCatalog.category.get(position).title;
                tags = tagCatalog.category.get(position).tags;
            }


        }
        for (int i = 0; i < tags.size(); i++) {
            tagNames.add(tags.get(i).tagName);
        }
    }

    private void setupViews() {
        descView = findViewById(R.id.tag_decs_tv);
        // descView must be assigned before showTagCount, which writes into it.
        showTagCount(tags.size());
        ((TextView) findViewById(R.id.type_name)).setText("#·" + title);

        Toolbar tb = findViewById(R.id.tags_tb);
        tb.setTitle(title);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        RecyclerView listView = findViewById(R.id.tags_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TagsAdapter(tagNames);
        listView.setAdapter(adapter);
        adapter.setOnTagClickListener(new TagsAdapter.OnTagClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // If the adapter's selection map is null, taps do nothing.
                if (adapter.getSelection() == null) {
                    return;
                }

                // Flips the tapped row between selected and unselected and redraws only that row.
                if (!adapter.getSelection().get(position)) {
                    adapter.getSelection().put(position, true);
                    adapter.notifyItemChanged(position);
                } else {
                    adapter.getSelection().put(position, false);
                    adapter.notifyItemChanged(position);
                }


                showTagCount(adapter.getUnselectedCount());
            }
        });

        ((TextView) findViewById(R.id.copy_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildSelectedText must run before getSelectedText so the toast and the clipboard
                // see the current selection; the clipboard is written even when the text is empty.
                adapter.buildSelectedText();
                ToastUtil2.showResText(adapter.getSelectedText().isEmpty()
                        ? R.string.sc_no_tags_copy
                        : R.string.sc_tags_copy_success);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy content", adapter.getSelectedText());
                clipboard.setPrimaryClip(clipData);
            }
        });

    }

    /**
     * Fills the sc_tags_title_desc format string with the count, so a category of eight tags shows
     * 8.
     */
    private void showTagCount(int count) {
        descView.setText(String.format(getString(R.string.sc_tags_title_desc), count));
    }

}
