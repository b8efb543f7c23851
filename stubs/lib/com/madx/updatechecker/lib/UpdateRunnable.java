/*
 * Stand-in for the update checker library's UpdateRunnable (com.madx.updatechecker.lib), which no
 * package registry serves. Written from what this app calls: new UpdateRunnable(Context, Handler)
 * and start(). It reads the installed version on a background thread; the store is not reached
 * here, so no newer version is found and nothing is posted to the handler.
 */
package com.madx.updatechecker.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

public class UpdateRunnable implements Runnable {

    private static final String TAG = "UpdateRunnable";

    private final Context context;
    /** Where an update offer would be posted; with no newer version, nothing is. */
    private final Handler handler;

    public UpdateRunnable(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    /** Runs the check on its own thread. */
    public void start() {
        new Thread(this, TAG).start();
    }

    @Override
    public void run() {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The store is not reached from here, so the installed version is the newest known:
            // nothing is posted to the handler.
            Log.i(TAG, "Store not reached: no newer version than " + info.versionName
                    + " (" + info.versionCode + ") of " + packageName + " found");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package " + packageName + " not installed", e);
        }
    }
}
