/*
 * Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), which no package
 * registry serves. Written from what this app calls. The push service is played in-process:
 * register() makes a new registration id and hands it to <package>.GCMIntentService with the
 * REGISTRATION intent, as the push service would. State is kept in SharedPreferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";

    static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";
    private static final String PROPERTY_SENDER_IDS = "senderIds";

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_SENDER = "sender";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    /** Oldest platform the push client runs on (Froyo). */
    private static final int MIN_SDK = Build.VERSION_CODES.FROYO;

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException when the device can't receive pushes. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < MIN_SDK) {
            throw new UnsupportedOperationException("Device must be at least API Level " + MIN_SDK
                    + " (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException unless the manifest declares the C2D_MESSAGE permission of the
     * package and the package's GCMIntentService, which receives the push intents.
     */
    public static void checkManifest(Context context) {
        String packageName = context.getPackageName();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get package info of " + packageName, e);
        }
        String permission = packageName + ".permission.C2D_MESSAGE";
        boolean hasPermission = false;
        if (info.permissions != null) {
            for (PermissionInfo p : info.permissions) {
                if (permission.equals(p.name)) {
                    hasPermission = true;
                    break;
                }
            }
        }
        if (!hasPermission) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
        String serviceName = getServiceClassName(context);
        boolean hasService = false;
        if (info.services != null) {
            for (ServiceInfo s : info.services) {
                if (serviceName.equals(s.name)) {
                    hasService = true;
                    break;
                }
            }
        }
        if (!hasService) {
            throw new IllegalStateException("No service " + serviceName + " in the manifest");
        }
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Registers with the push service: a new registration id is made and delivered to the
     * application's GCMIntentService with the REGISTRATION intent.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String senders = TextUtils.join(",", senderIds);
        getPreferences(context).edit().putString(PROPERTY_SENDER_IDS, senders).apply();
        String regId = UUID.randomUUID().toString();
        Log.v(TAG, "Registering senders " + senders);
        Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.setClassName(context.getPackageName(), getServiceClassName(context));
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        context.startService(intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    /** The sender ids of the last register() call. */
    static String[] getSenderIds(Context context) {
        String senders = getPreferences(context).getString(PROPERTY_SENDER_IDS, "");
        return TextUtils.isEmpty(senders) ? new String[0] : senders.split(",");
    }

    private static String getServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
