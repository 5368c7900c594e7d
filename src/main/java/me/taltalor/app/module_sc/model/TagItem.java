/*
 * A tag entry with its name and a showCount string, serialized with its category.
 */
package me.taltalor.app.module_sc.model;

import java.io.Serializable;

public class TagItem implements Serializable {
    public String tagName;
    public String showCount;
}
