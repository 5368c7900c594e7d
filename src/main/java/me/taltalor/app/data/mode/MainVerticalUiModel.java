/*
 * Mutable pair of int count and increment, both zero until set, so unlike the float counter model
 * it cannot hold fractional values.
 */
package me.taltalor.app.data.mode;

public class MainVerticalUiModel {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the setters.
     */
    int count;
    int increment;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    @Override
    public String toString() {
        return "MainVerticalUiModel{" +
                "count=" + count +
                ", increment=" + increment +
                '}';
    }
}
