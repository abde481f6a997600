/*
 * Factory for the app's dialogs. Each overload taking a resource ID resolves it with
 * context.getText and delegates to the CharSequence form, so each dialog kind is built in one
 * place. The message and confirm methods build the dialog, set cancelable from the argument,
 * always disable closing by an outside touch, show it and return it. showGroupDialog and
 * showBalanceRemindDialog build specific prompts on top of these. The listener helpers adapt
 * callbacks to DialogInterface.OnClickListener.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;

/**
 * Builds and shows the app's dialogs: a loading spinner, a message with one button, and a
 * message with two buttons.
 */
public class DialogUtils {

    /**
     * @return a loading dialog that is not shown yet
     */
    public static LoadingNoButtonDialog createLoadingDialog(Context context, CharSequence message) {
        // No cancel settings are changed here, and the caller decides when to show it.
        return new LoadingNoButtonDialog.Builder(context).setMessage(message).create();
    }

    public static LoadingNoButtonDialog createLoadingDialog(Context context, int resId) {
        return createLoadingDialog(context, context.getText(resId));
    }

    public static LoadingNoButtonDialog showLoadingDialog(Context context, CharSequence message) {
        LoadingNoButtonDialog dialog = createLoadingDialog(context, message);
        // Unlike the message and confirm dialogs, cancel and outside-touch behaviour stay as the
        // dialog class sets them.
        dialog.show();
        return dialog;
    }

    public static LoadingNoButtonDialog showLoadingDialog(Context context, int resId) {
        return showLoadingDialog(context, context.getText(resId));
    }

    /**
     * Shows a message whose one button only closes it.
     */
    public static Dialog showMessageDialog(Context context, CharSequence message) {
        // Cancelable is true, so the back key also closes it.
        return showMessageDialog(context, message, true, null);
    }

    public static Dialog showMessageDialog(Context context, int resId) {
        return showMessageDialog(context, context.getText(resId));
    }

    public static Dialog showMessageDialog(Context context, int resId, boolean cancelable,
                                           DialogInterface.OnClickListener listener) {
        return showMessageDialog(context, context.getText(resId), cancelable, listener);
    }

    /**
     * Shows a message with one button that calls the listener, or closes the dialog when the
     * listener is null.
     */
    public static Dialog showMessageDialog(Context context, CharSequence message, boolean cancelable,
                                           DialogInterface.OnClickListener listener) {
        Dialog dialog = new SingleBtnRemindCustomDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(com.garbebex.sharkeyII.R.string.dialog_ok, listener)
                .create();
        dialog.setCancelable(cancelable);
        // Outside touches never close it, even when cancelable is true; only the back key (when
        // cancelable) or a button can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * The two int overloads differ only in whether the message is already text; both end in the
     * CharSequence version below.
     */
    public static Dialog showConfirmDialog(Context context, int message, int leftText, int rightText,
                                           DialogInterface.OnClickListener leftListener,
                                           DialogInterface.OnClickListener rightListener, boolean cancelable) {
        return showConfirmDialog(context, context.getText(message), context.getText(leftText),
                context.getText(rightText), leftListener, rightListener, cancelable);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence message, int leftText, int rightText,
                                           DialogInterface.OnClickListener leftListener,
                                           DialogInterface.OnClickListener rightListener, boolean cancelable) {
        return showConfirmDialog(context, message, context.getText(leftText),
                context.getText(rightText), leftListener, rightListener, cancelable);
    }

    /**
     * Shows a message with two buttons, the left one (negative) and the right one (positive);
     * each calls its listener, or closes the dialog when its listener is null.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence message, CharSequence leftText,
                                           CharSequence rightText, DialogInterface.OnClickListener leftListener,
                                           DialogInterface.OnClickListener rightListener, boolean cancelable) {
        // Left maps to the builder's negative button and right to its positive one, whatever the
        // texts say.
        Dialog dialog = new CustomDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the balance reminder input filled with value; the listener runs on its OK button.
     */
    public static BalanceRemindValueSetDialog.Builder showBalanceRemindDialog(Context context, String value,
                                                                              DialogInterface.OnClickListener listener) {
        // The caller gets the builder, not the dialog that create() returned.
        BalanceRemindValueSetDialog.Builder builder = new BalanceRemindValueSetDialog.Builder(context)
                .setValue(value)
                .setPositiveButton(listener);
        builder.create().show();
        return builder;
    }

    /**
     * Asks whether to join (or quit) the group; confirming hands the operation to the presenter.
     */
    public static Dialog showGroupDialog(Context context, final com.garbebex.sharkey.db.entity.JoinedGroupInfo group,
                                         final com.garbebex.sharkey.net.api.group.model.GroupOperationBean.Operation operation,
                                         final com.garbebex.sharkey.mvp.presenter.group.GroupOperationCallback presenter) {
        // The join question is asked only when the name equals JOIN; every other name, null
        // included, gets the quit question.
        boolean join = com.garbebex.sharkey.net.api.group.model.GroupOperationBean.Operation.JOIN.equals(operation.getName());
        // The group name is passed as the format argument of whichever string is picked.
        CharSequence message = context.getString(join ? com.garbebex.sharkeyII.R.string.group_join_ask
                : com.garbebex.sharkeyII.R.string.group_quit_ask, group.getGroupName());
        // Cancel passes no listener, so it only closes the dialog; confirm carries the work.
        return showConfirmDialog(context, message, com.garbebex.sharkeyII.R.string.all_cancel,
                com.garbebex.sharkeyII.R.string.all_confirm, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, then the presenter is asked to perform the chosen
                        // operation on the group.
                        dialog.dismiss();
                        presenter.operate(group, operation);
                    }
                }, true);
    }

    /**
     * The button index is ignored, and callback must be non-null, as it is called without a check
     * when the button is pressed.
     */
    public static DialogInterface.OnClickListener toClickListener(final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm(dialog);
            }
        };
    }

    /**
     * For buttons that should just close their dialog.
     */
    public static DialogInterface.OnClickListener dismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    /**
     * Does nothing for null or already closed dialogs; ActivityProgressUtils relies on this for
     * entries whose dialog was collected.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
