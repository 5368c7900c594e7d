/*
 * Mutable holder for a titled counter: a float count and a float increment, both zero until set,
 * and a title that stays null until set.
 */
package me.taltalor.app.data.mode;

public class MainLoopModel {
    private float count;
    private String title;
    private float increment;

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getIncrement() {
        return increment;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    /** The change the card shows: the increment. */
    public float getChange() {
        return increment;
    }

    @Override
    public String toString() {
        // Count is printed inside single quotes and increment without them, so count 3 and
        // increment 1 give count='3.0' and increment=1.0.
        return "MainLoopModel{" +
                "count='" + count + '\'' +
                ", title='" + title + '\'' +
                ", increment=" + increment +
                '}';
    }
}
