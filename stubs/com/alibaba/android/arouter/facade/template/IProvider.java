// Stand-in for ARouter's arouter-api (com.alibaba:arouter-api; on a JVM host its route scanning of dex files finds nothing): a service reached by route.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service that the router creates once and hands out by path or by interface. */
public interface IProvider {

    void init(Context context);
}
