/*
 * Holds a Long id and a list of UserBean entries. The no-argument constructor starts an empty
 * ArrayList, while the other constructor and the setter store the given reference, null included.
 * The getter returns that same list.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SecretAdmiresBean {

    private Long id;
    private List<UserBean> secretAdmires;

    public SecretAdmiresBean() {
        secretAdmires = new ArrayList<>();
    }

    public SecretAdmiresBean(Long id, List<UserBean> secretAdmires) {
        this.id = id;
        this.secretAdmires = secretAdmires;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<UserBean> getSecretAdmires() {
        return secretAdmires;
    }

    public void setSecretAdmires(List<UserBean> secretAdmires) {
        this.secretAdmires = secretAdmires;
    }

}
