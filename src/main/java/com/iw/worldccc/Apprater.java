/*
 * Counts launches in the "apprater" preferences file and, from the third counted launch on, shows
 * a rate dialog. app_launched does the counting and calls showRateDialog, whose buttons write the
 * dontshowagain flag that app_launched checks first.
 */
package com.iw.worldccc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once enough launches have passed. Rating or "No, thanks" stops
 * the question for good; "Later" only closes it, so the next launch asks again.
 */
public class Apprater {
    /**
     * The check uses >=, so 3 means the dialog first shows on the third launch and again on every
     * later one until the flag is set.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // An absent count reads as 0 and the new count is stored before the check, so the stored
        // value equals the launches seen; once dontshowagain is set the count stops growing.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context);
        }
    }

    public static void showRateDialog(final Context context) {
        // One editor serves both listeners, and each click applies only its own flag; Later
        // applies nothing, so the count keeps rising.
        final SharedPreferences.Editor editor = context.getSharedPreferences("apprater", 0).edit();
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
