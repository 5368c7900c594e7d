/*
 * One tag category: a title, a popular flag and its tags, serialized with the catalog.
 */
package me.taltalor.app.module_sc.model;

import java.io.Serializable;
import java.util.List;

public class TagCategory implements Serializable {
    public String title;
    public boolean isPopular;
    public List<TagItem> tags;
}
