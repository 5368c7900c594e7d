/*
 * Root of the tag catalog, holding its categories; Serializable so it fits in an Intent extra.
 */
package me.taltalor.app.module_sc.model;

import java.io.Serializable;
import java.util.List;

public class TagCatalog implements Serializable {
    public List<TagCategory> category;
}
