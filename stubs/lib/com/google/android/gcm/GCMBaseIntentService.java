/*
 * Stand-in for the GCM client library's GCMBaseIntentService (com.google.android.gcm), which no
 * package registry serves. Written from what this app's GCMIntentService calls: an IntentService
 * that turns the push service's intents into the onRegistered / onUnregistered / onError /
 * onRecoverableError / onMessage / onDeletedMessages callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

    private static final String TAG = "GCMBaseIntentService";

    private final String[] mSenderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + TextUtils.join(",", senderIds));
        mSenderIds = senderIds;
    }

    /** Called when the push service has given the device a registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** Called when the device has been unregistered; the id is the one it had. */
    protected abstract void onUnregistered(Context context, String registrationId);

    /** Called when a message arrives; its data are the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    /** Called when the server deleted pending messages because there were too many. */
    protected abstract void onDeletedMessages(Context context, int total);

    /** Called on an error that retrying won't mend. */
    protected abstract void onError(Context context, String errorId);

    /**
     * Called on an error that a retry may mend (the service was not available).
     * Returns true to retry the registration.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(errorId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            handleRegistration(context, intent);
        } else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            String messageType = intent.getStringExtra(GCMRegistrar.EXTRA_MESSAGE_TYPE);
            if (GCMRegistrar.VALUE_DELETED_MESSAGES.equals(messageType)) {
                String total = intent.getStringExtra(GCMRegistrar.EXTRA_TOTAL_DELETED);
                int count = 0;
                if (total != null) {
                    try {
                        count = Integer.parseInt(total);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Bad count of deleted messages: " + total);
                    }
                }
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        } else {
            Log.w(TAG, "Intent with unknown action: " + action);
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
        String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
        if (registrationId != null) {
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            String oldId = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegistrationId(context, "");
            onUnregistered(context, oldId);
        } else if (error != null) {
            if (GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                if (onRecoverableError(context, error)) {
                    String[] senderIds = GCMRegistrar.getSenderIds(context);
                    GCMRegistrar.register(context, senderIds.length > 0 ? senderIds : mSenderIds);
                } else {
                    Log.d(TAG, "Not retrying after " + error);
                }
            } else {
                onError(context, error);
            }
        } else {
            Log.w(TAG, "Registration intent without id, error or unregistered extra");
        }
    }
}
