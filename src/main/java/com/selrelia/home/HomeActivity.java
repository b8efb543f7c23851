/*
 * Builds the app's home screen and starts its background work. Setup runs in onCreate in a fixed
 * order: gcmRegister registers the push-message receiver and a GCM registration, then an update
 * check starts, then the toolbar, drawer and home fragment are wired up, and finally a repeating
 * notification alarm may be scheduled. Taps on drawer rows go through DrawerAdapter, which hands a
 * label, a preference-flag name and an optional Bundle to adsHandler.displayInterstitialAd. The
 * receiver registered in gcmRegister is unregistered in onDestroy, so the two calls form a pair.
 */
package com.selrelia.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.selrelia.R;
import com.selrelia.gcm.ServerUtilities;
import com.selrelia.gcm.WakeLocker;
import com.selrelia.helper.MethodUtils;
import com.selrelia.helper.WebUtils;
import com.selrelia.newsNotification.GetNotificationService;
import com.selrelia.utils.SharedPreferencesUtil;
import com.selrelia.utils.Utils;
import com.selrelia.webserver.WebServiceConstants;
import com.madx.updatechecker.lib.UpdateRunnable;
import com.rey.material.app.ToolbarManager;

import org.json.JSONObject;

/**
 * Implements the toolbar-group listener so that the navigation icon is refreshed whenever the
 * toolbar switches groups.
 */
public class HomeActivity extends ActionBarActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    private Activity activity;
    private DrawerLayout dl_navigator;
    private FrameLayout fl_drawer;
    private ListView lv_drawer;
    private ToolbarManager mToolbarManager;
    private Toolbar mToolbar;
    private DrawerAdapter mDrawerAdapter;
    /**
     * Holds the server-registration task only while it runs; onPostExecute sets it back to null.
     */
    private AsyncTask<Void, Void, Void> mRegisterTask;
    private AdsHandler adsHandler;
    /**
     * Shared by all drawer clicks: each case that builds a Bundle overwrites this field before
     * passing it on.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before anything that could receive push messages, because it registers
        // mHandleMessageReceiver, which onDestroy later unregisters.
        gcmRegister();

        // Any exception from the update checker is caught and printed, so a failed check does not
        // stop the rest of the screen setup.
        try {
            UpdateRunnable updater = new UpdateRunnable(this, new Handler());
            updater.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity = this;
        dl_navigator = (DrawerLayout) findViewById(R.id.main_dl);
        fl_drawer = (FrameLayout) findViewById(R.id.main_fl_drawer);
        lv_drawer = (ListView) findViewById(R.id.main_lv_drawer);
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mDrawerAdapter = new DrawerAdapter();
        lv_drawer.setAdapter(mDrawerAdapter);

        adsHandler = new AdsHandler(activity);

        mToolbar.setTitle(getResources().getString(R.string.app_name));

        // Group 0 is the default toolbar group; the navigation manager below treats any other
        // group as a "back" state.
        mToolbarManager = new ToolbarManager(this, mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, this, mToolbar, dl_navigator) {
            @Override
            public void onNavigationClick() {
                // When the toolbar shows a non-default group, the navigation icon first returns to
                // group 0; only from group 0 does it open the drawer.
                if (mToolbarManager.getCurrentGroup() != 0)
                    mToolbarManager.setCurrentGroup(0);
                else
                    dl_navigator.openDrawer(GravityCompat.START);
            }

            public boolean isBackState() {
                // The icon shows as a back arrow if the base manager says so or if a non-default
                // group is active.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != 0;
            }

            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer slide progress animates the icon only in group 0, so the back arrow shown
                // for other groups is not overwritten while the drawer moves.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == 0;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        // Position 0 loads HomeActivityFragment into the container.
        replaceFragment(0);
        // Written on every creation, so the stored "notificationType" is reset to "Hindu" each
        // time the activity starts.
        SharedPreferencesUtil.savePreferences(this, "notificationType", "Hindu");
        // The alarm is scheduled only when the network is up and the service is not already
        // running. It first fires 30000 ms (30 s) from now and then every 120000 ms (2 min), and
        // RTC_WAKEUP wakes the device for it. Request code 1 with flags 0 means an equal
        // PendingIntent is reused rather than duplicated.
        if (Utils.isNetworkAvailable(activity)) {
            if (!isServiceRunning(GetNotificationService.class.getName())) {
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, 120000,
                        PendingIntent
                                .getService(this, 1,
                                        new Intent(this, GetNotificationService.class), 0));
            }
        }
    }
    /**
     * Compares the given fully qualified class name with each running service and returns true at
     * the first match; if nothing matches, or the list is empty, it returns false.
     */
    private boolean isServiceRunning(String classname) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (classname.equals(service.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Only position 0 maps to a fragment; any other position leaves fragment null, so only the
     * drawer is closed.
     */
    private void replaceFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeActivityFragment();
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Clears the whole back stack first, so Back after the replace cannot return to
            // earlier fragments.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
        dl_navigator.closeDrawer(fl_drawer);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer; otherwise it asks for confirmation instead of finishing the
        // activity.
        if (dl_navigator.isDrawerOpen(fl_drawer))
            dl_navigator.closeDrawer(fl_drawer);
        else
            showSimplePopUp();
    }

    private void showSimplePopUp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage("Do you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // "Yes" sends a HOME intent, which moves the app to the background without
                    // finishing this activity.
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Serves the fixed menu labels as drawer rows. Each row's position is stored as its tag so
     * that onClick can tell which row was tapped.
     */
    class DrawerAdapter extends BaseAdapter implements View.OnClickListener {

        String[] menu = {"Notifications", "Audio", "Ebooks", "Darshan", "Business", "Health", "Puja Sangrah", "Kahani and Katha", "Video", "Live TV", "Members", "Rashifal", "About Us", "Rate Now"};

        DrawerAdapter() {
        }

        public int getCount() {
            return menu.length;
        }

        /**
         * getItem returns the position itself and getItemId is always 0; only the tag set in
         * getView identifies a row.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled views keep the click listener they got when inflated, but the tag and text are
         * reset on every bind, so a reused row reports its current position. The cast needs the
         * root of row_drawer to be a TextView.
         */
        public View getView(int position, View v, ViewGroup vg) {
            if (null == v) {
                v = LayoutInflater.from(HomeActivity.this).inflate(R.layout.row_drawer, null);
                v.setOnClickListener(this);
            }
            v.setTag(Integer.valueOf(position));
            ((TextView) v).setText(menu[position]);
            return v;
        }

        public void onClick(View v) {
            // Cases follow menu order. For example, tapping "Health" gives tag 5, which passes
            // "pratiyogita", "isPratiyogitaAdsDiplay" and activitytype "Health". Case 1 passes a
            // null Bundle, case 3 uses the key "notification_type" instead of "activitytype", and
            // case 13 opens the review page without an ad call.
            int position = (Integer) v.getTag();
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "Notifications");
                    adsHandler.displayInterstitialAd("notifications", "isNotificationAdsDiplay", true, bundle);
                    break;
                case 1:
                    adsHandler.displayInterstitialAd("audio", "isAudioAdsDiplay", true, null);
                    break;
                case 2:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "jeevanParichay");
                    adsHandler.displayInterstitialAd("food", "isEbookAdsDiplay", true, bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    bundle.putString("notification_type", "Darshan");
                    adsHandler.displayInterstitialAd("video", "isVastuAdsDiplay", true, bundle);
                    break;
                case 4:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "business");
                    adsHandler.displayInterstitialAd("pratiyogita", "isBusinessAdsDiplay", true, bundle);
                    break;
                case 5:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "Health");
                    adsHandler.displayInterstitialAd("pratiyogita", "isPratiyogitaAdsDiplay", true, bundle);
                    break;
                case 6:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "PujaPath");
                    adsHandler.displayInterstitialAd("pooja", "isPoojaAdsDiplay", true, bundle);
                    break;
                case 7:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "kahaniAndKatha");
                    adsHandler.displayInterstitialAd("jainsaar", "isKahaniAdsDiplay", true, bundle);
                    break;
                case 8:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "video");
                    adsHandler.displayInterstitialAd("video", "isVideoAdsDiplay", true, bundle);
                    break;
                case 9:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "LiveTV");
                    adsHandler.displayInterstitialAd("livetv", "isLiveTvAdsDiplay", true, bundle);
                    break;
                case 10:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "members");
                    adsHandler.displayInterstitialAd("pratiyogita", "isMembersAdsDiplay", true, bundle);
                    break;
                case 11:
                    bundle = new Bundle();
                    bundle.putString("activitytype", "panchang");
                    adsHandler.displayInterstitialAd("pooja", "isPanchangAdsDiplay", true, bundle);
                    break;
                case 12:
                    adsHandler.displayInterstitialAd("food", "isFoodAdsDiplay", true, bundle);
                    break;
                case 13:
                    Utils.redirectToReview(HomeActivity.this);
                    break;
            }
            // Runs after every tap, including positions that no case handles.
            dl_navigator.closeDrawer(fl_drawer);
        }
    }

    /**
     * Handles DISPLAY_MESSAGE_ACTION broadcasts: it reads the message extra as JSON and hands the
     * raw string to WebUtils.getGeneralNotificationDetail, whatever the value of "flag".
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString(WebServiceConstants.EXTRA_MESSAGE);
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
            try {
                JSONObject jsonObject = new JSONObject(newMessage);
                // getInt throws if "flag" is missing or not a number; the catch below prints the
                // error and skips the detail call.
                int flag = jsonObject.getInt("flag");
                if(flag == 1){
                    WebUtils.getGeneralNotificationDetail(newMessage);
                }else {
                    WebUtils.getGeneralNotificationDetail(newMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver done in gcmRegister; it runs before super.onDestroy so the
        // activity context is still valid.
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    /**
     * Registers the broadcast receiver and then makes sure the device is registered both with GCM
     * and with the app server. An empty registration id means there is no GCM registration yet, so
     * register is called with SENDER_ID. If an id exists but the server has not recorded it, the
     * id is sent to the server in the background.
     */
    private void gcmRegister() {
        final String regId;
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);
        registerReceiver(mHandleMessageReceiver,
                new IntentFilter(WebServiceConstants.DISPLAY_MESSAGE_ACTION));

        // Get GCM registration id
        regId = GCMRegistrar.getRegistrationId(this);
        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, WebServiceConstants.SENDER_ID);
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
                Log.v("GCM", "Already registered with GCM");
            } else {
                // Try to register again, but not in the UI thread.
                final HomeActivity homeActivity = this;
                // The server call does network I/O, so it runs in doInBackground, off the UI
                // thread. It sends the device id, device name and the existing regId.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        ServerUtilities.register(homeActivity, MethodUtils.getDeviceId(homeActivity), MethodUtils.getDeviceName(), regId);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clears the reference once the task finishes, so mRegisterTask is
                        // non-null only while a registration is in flight.
                        mRegisterTask = null;
                    }
                };
                // execute AsyncTask
                mRegisterTask.execute(null, null, null);
            }
        }
    }
}
