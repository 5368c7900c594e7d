/*
 * Holds one list row: its type marks a header or a function row, title is shown for headers, and
 * text and badgeId are used for function rows.
 */
package me.taltalor.app.module_fansinfo.model;

public class FansItem {
    public static int TYPE_HEADER = 1;
    public static int TYPE_ITEM = 2;

    private int type;

    private String title;

    private String text;

    /**
     * Decimal integer string parsed by the adapter to decide on the lock; null means no lock.
     */
    private String badgeId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }
}
