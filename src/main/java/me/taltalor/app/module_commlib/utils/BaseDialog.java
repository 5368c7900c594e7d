/*
 * Dialog subclass whose only constructor is protected, so only subclasses or same-package code can
 * create it.
 */
package me.taltalor.app.module_commlib.utils;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    protected BaseDialog(Context context) {
        super(context);
    }
}
