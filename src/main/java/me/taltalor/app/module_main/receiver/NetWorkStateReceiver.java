/*
 * Listens for a broadcast and, when NetworkUtils reports that no network is available for the
 * given context, shows a toast with the network_check string; otherwise it does nothing.
 */
package me.taltalor.app.module_main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.dt.libbase.base.util.common.net.NetworkUtils;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.taltalor.R;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 提醒用户网络异常
        if (!NetworkUtils.isAvailable(context)) {
            ToastUtil2.showText(context.getString(R.string.network_check));
        }

    }



}
