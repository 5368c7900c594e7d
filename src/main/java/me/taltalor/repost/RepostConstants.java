/*
 * Holds a single module version number, 1.
 */
package me.taltalor.repost;

public class RepostConstants {
    public static final int version = 1;
}
