/*
 * Shows each dialog by building it with the given title, text and listener and then showing it
 * over the given activity. Four methods use the app's own dialog builders, calling build() and
 * then show(activity); the error method uses the AppCompat AlertDialog builder instead. Because
 * they create and show dialogs, these methods must run on the main thread.
 */
package com.priririx.amemori.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.priririx.amemori.ui.dialog.DeleteItemDialog;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.dialog.PushNftDialog;
import com.priririx.amemori.ui.dialog.ShareRewardsDialog;

/**
 * Builds and shows the app's dialogs over the given activity.
 */
public class DialogUtil {

    /**
     * The title and listener go into the builder unchanged, and no content text is set for this
     * dialog.
     */
    public static void showDeleteDialog(FragmentActivity activity, String title, DeleteItemDialog.ForecastSuccessListener listener) {
        new DeleteItemDialog.Builder(activity)
                .setTitle(title)
                .setListener(listener)
                .build().show(activity);
    }

    /**
     * A plain alert with the failure message and an OK button; the listener may be null.
     */
    public static void showErrorDialog(FragmentActivity activity, String title, String message, DialogInterface.OnClickListener listener) {
        // AlertDialog.Builder.show() creates and shows the dialog in one call. Tapping OK
        // dismisses it whether or not a listener was passed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static void showNoneGoldDialog(FragmentActivity activity, String title, String content, NoneGoldDialog.ForecastSuccessListener listener) {
        new NoneGoldDialog.Builder(activity)
                .setTitle(title)
                .setcontent(content)
                .setListener(listener)
                .build().show(activity);
    }

    public static void showRewardsDialog(FragmentActivity activity, String title, String content, ShareRewardsDialog.ForecastSuccessListener listener) {
        // Unlike the other builders, this one also gets its confirm button label, which is the
        // platform's OK string.
        new ShareRewardsDialog.Builder(activity)
                .setTitle(title)
                .setcontent(content)
                .setDetermineButton(activity.getString(android.R.string.ok))
                .setListener(listener)
                .build().show(activity);
    }

    public static void showNftDialog(FragmentActivity activity, String title, String content, PushNftDialog.ForecastSuccessListener listener) {
        new PushNftDialog.Builder(activity)
                .setTitle(title)
                .setcontent(content)
                .setListener(listener)
                .build().show(activity);
    }
}
