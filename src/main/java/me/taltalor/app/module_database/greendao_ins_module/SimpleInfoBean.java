/*
 * Carries an id, a name, a tag and an update time, all as nullable objects. The no-argument
 * constructor leaves every field null, so a caller that unboxes getId or getUpdateTime to long
 * must set them first or a NullPointerException follows.
 */
package me.taltalor.app.module_database.greendao_ins_module;

public class SimpleInfoBean {

    private Long id;

    private String name;
    private String tag;
    private Long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public SimpleInfoBean(Long id, String name, String tag, Long updateTime) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.updateTime = updateTime;
    }

    public SimpleInfoBean() {
    }


}
