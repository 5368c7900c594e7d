/*
 * Runs a two-step chain of ListDialogs and reports the final choice through
 * OnDialogChoiceListener. The first dialog offers two reasons. The first reason opens a free-trial
 * dialog and the second opens a cancel-anytime dialog, and each of those maps its two items to
 * onFirstChoice and onSecondChoice. The variant with a close item sends its third choice straight
 * to onSecondChoice. Each step first checks that the activity is non-null and not destroyed, and
 * shows nothing otherwise, so the listener may never be called.
 */
package me.taltalor.app.module_subscribe.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.taltalor.R;

public class SubscribeDialogs {


    /**
     * The two reasons here open further dialogs; neither calls the listener directly.
     */
    public static void showCancelDialog(Activity activity, OnDialogChoiceListener listener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        List<String> items = new ArrayList<>(2);
        items.add(activity.getString(R.string.sub_cancel_tip_afraid_to_be_charged));
        items.add(activity.getString(R.string.sub_cancel_tip_afraid_auto_renew));

        ListDialog dialog = new ListDialog(
                activity
                , activity.getString(R.string.sub_cancel_tip)
                , activity.getString(R.string.sub_cancel_des)
                , items);

        dialog.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The next dialog is opened before this one is dismissed.
                        if (position == 0) {
                            showStartTrialDialog(activity, listener);
                        } else if (position == 1) {
                            showCanCancelAnytimeDialog(activity, listener);
                        }
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    public static void showCancelDialogWithClose(Activity activity, OnDialogChoiceListener listener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        List<String> items = new ArrayList<>(2);
        items.add(activity.getString(R.string.sub_cancel_tip_afraid_to_be_charged));
        items.add(activity.getString(R.string.sub_cancel_tip_afraid_auto_renew));
        // The third item is a fixed English label rather than a string resource.
        items.add("Close");

        ListDialog dialog = new ListDialog(
                activity
                , activity.getString(R.string.sub_cancel_tip)
                , activity.getString(R.string.sub_cancel_des)
                , items);

        dialog.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            showStartTrialDialog(activity, listener);
                        } else if (position == 1) {
                            showCanCancelAnytimeDialog(activity, listener);
                        } else if (position == 2) {
                            // Close skips the follow-up dialogs and calls onSecondChoice at once,
                            // the same callback as giving up in a follow-up.
                            listener.onSecondChoice();
                        }
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    /**
     * Both follow-up dialogs show the same two items with the same callbacks and differ only in
     * title and message.
     */
    private static void showStartTrialDialog(Activity activity, OnDialogChoiceListener listener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        List<String> items = new ArrayList<>(2);
        items.add(activity.getString(R.string.sub_item_start_free_trial));
        items.add(activity.getString(R.string.sub_item_give_up));

        ListDialog dialog = new ListDialog(
                activity
                , activity.getString(R.string.sub_no_charge_during_trial_tip)
                , activity.getString(R.string.sub_no_charge_during_trial_des)
                , items);

        dialog.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            // Item 0 maps to onFirstChoice and item 1 to onSecondChoice, and the
                            // listener runs before the dialog is dismissed.
                            listener.onFirstChoice();
                        } else if (position == 1) {
                            listener.onSecondChoice();
                        }
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    private static void showCanCancelAnytimeDialog(Activity activity, OnDialogChoiceListener listener) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        List<String> items = new ArrayList<>(2);
        items.add(activity.getString(R.string.sub_item_start_free_trial));
        items.add(activity.getString(R.string.sub_item_give_up));

        ListDialog dialog = new ListDialog(
                activity
                , activity.getString(R.string.sub_can_cancel_anytime_tip)
                , activity.getString(R.string.sub_can_cancel_anytime_des)
                , items);

        dialog.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            listener.onFirstChoice();
                        } else if (position == 1) {
                            listener.onSecondChoice();
                        }
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    /**
     * onFirstChoice follows the first item of a follow-up dialog; onSecondChoice follows its
     * second item or the close item.
     */
    public interface OnDialogChoiceListener {
        void onFirstChoice();

        void onSecondChoice();
    }
}
