/*
 * Plain mutable holder for a user mode record: an id, name, description, type, title, sort value
 * and count, written through setters and read back through getters. Objects start null and ints
 * zero until set, and nothing is validated or derived.
 */
package me.taltalor.app.module_details.mode;

public class UserModeInfo {
    private Long id;
    private String name;
    private String description;
    private int type;
    private String title;
    private int sort;
    private int count;


    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
