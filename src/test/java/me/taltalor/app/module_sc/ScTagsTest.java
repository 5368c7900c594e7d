/*
 * Robolectric checks of the tag screens: the category list copies a whole category from a row or
 * opens that category's tag list. In the tag list, tapping tags toggles a selection whose count
 * and copied text follow each tap. Both screens are read through their RecyclerViews after a
 * forced layout, and results are read back from the system clipboard.
 */
package me.taltalor.app.module_sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import me.taltalor.app.module_sc.activity.TagsActivity;
import me.taltalor.app.module_sc.activity.TypesActivity;
import me.taltalor.app.taltalor.R;

/**
 * The three category rows and their tag contents are whatever the activities load; the expected
 * strings below pin them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScTagsTest {

    /**
     * Lays the list out at a fixed size so it creates its child rows. Without this, getChildAt
     * returns null.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Reads the first item of the current primary clip, so it expects a copy to have happened
     * before it is called.
     */
    private static String clip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copyAllTagsOfCategoryThenSelectSomeAndCopy() {
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class).setup().get();
        RecyclerView list = laidOut(types.findViewById(R.id.types_list_rv));
        assertEquals(3, list.getAdapter().getItemCount());

        // copy a whole category from its row
        list.getChildAt(1).findViewById(R.id.copy_all_iv).performClick();
        // Copying a whole category writes each tag with '#' and a trailing space, so the text ends
        // with a space.
        assertEquals("#travel #nature #beach ", clip(types));

        // open the first category and pick two of its tags
        list.getChildAt(0).performClick();
        // Tapping a category row starts TagsActivity, and that intent is then used to build the
        // tag screen.
        Intent opened = Shadows.shadowOf(types).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), opened.getComponent().getClassName());
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, opened).setup().get();
        TextView desc = tags.findViewById(R.id.tag_decs_tv);
        // Before anything is picked the line shows the category's tag count. After picks it shows
        // how many are selected, as the "2 tags" step confirms.
        assertEquals("4 tags", desc.getText().toString());

        RecyclerView tagList = laidOut(tags.findViewById(R.id.tags_list_rv));
        tagList.getChildAt(0).performClick();
        tagList.getChildAt(2).performClick();
        assertEquals("2 tags", desc.getText().toString());
        tags.findViewById(R.id.copy_tv).performClick();
        // Selected tags are joined with single spaces and no trailing space, in list order:
        // children 0 and 2 give "#love #photooftheday".
        assertEquals("#love #photooftheday", clip(tags));

        // unselecting one again leaves only the other
        laidOut(tagList).getChildAt(0).performClick();
        tags.findViewById(R.id.copy_tv).performClick();
        assertNotNull(tagList.getAdapter());
        assertEquals("#photooftheday", clip(tags));
    }

    @Test
    public void aTagsScreenRestoredFromItsIntentShowsItsOwnCategory() {
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class).setup().get();
        RecyclerView list = laidOut(types.findViewById(R.id.types_list_rv));
        list.getChildAt(0).performClick();
        Intent first = Shadows.shadowOf(types).getNextStartedActivity();
        // A second category is opened after the first intent was taken. If TagsActivity read
        // shared state instead of its own intent, the rebuilt screen would show the wrong
        // category.
        list.getChildAt(1).performClick();
        // the first screen comes back from its saved intent after another category was opened
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, first).setup().get();
        assertEquals("4 tags", ((TextView) tags.findViewById(R.id.tag_decs_tv)).getText().toString());
    }
}
