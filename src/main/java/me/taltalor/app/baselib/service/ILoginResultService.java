/*
 * An ARouter provider contract with one no-argument callback, onLoginResult, for implementations
 * to fill in.
 */
package me.taltalor.app.baselib.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILoginResultService extends IProvider {
    void onLoginResult();
}
