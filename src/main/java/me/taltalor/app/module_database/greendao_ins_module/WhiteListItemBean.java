/*
 * Wraps one UserBean with a Long id and two long timestamps, insertTime and saveTime, which
 * default to 0. It is Serializable with a fixed serialVersionUID, and the nested UserBean is
 * Serializable too.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WhiteListItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private long insertTime;

    private long saveTime;

    private UserBean fansInfoBean;

    /**
     * Fills fansInfoBean with an empty UserBean, so getFansInfoBean returns non-null until
     * setFansInfoBean(null) is called. That placeholder has no userId, so it equals no other
     * UserBean.
     */
    public WhiteListItemBean() {
        fansInfoBean = new UserBean();
    }

    public WhiteListItemBean(Long id, long insertTime, long saveTime,
                             UserBean fansInfoBean) {
        this.id = id;
        this.insertTime = insertTime;
        this.saveTime = saveTime;
        this.fansInfoBean = fansInfoBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public UserBean getFansInfoBean() {
        return fansInfoBean;
    }

    public void setFansInfoBean(UserBean fansInfoBean) {
        this.fansInfoBean = fansInfoBean;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
