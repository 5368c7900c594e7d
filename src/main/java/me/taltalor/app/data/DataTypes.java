package me.taltalor.app.data;

/**
 * Each nested class is empty and serves only as a distinct type.
 */
public class DataTypes {

    public static class Header2 {
    }

    public static class Journal {
    }

    public static class Frame {
    }

    public static class Anchor {
    }

    public static class Entry {
    }

    public static class Group {
    }

    public static class Key {
    }

    public static class Item {
    }

    public static class Cursor2 {
    }

    public static class Batch {
    }

    public static class Dispatch {
    }
}
