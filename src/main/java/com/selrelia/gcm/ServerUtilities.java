package com.selrelia.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.selrelia.webserver.ServiceHandler;
import com.selrelia.webserver.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Tells the app's server about this device's GCM registration. The calls block: run them off the
 * UI thread.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    /**
     * Posts device_id, device_name and reg_id to URL_GCM_REGISTRATION. When the server answers
     * "success": true the device is marked as registered on the server, so HomeActivity does not
     * register it again.
     */
    public static void register(Context context, String deviceId, String deviceName, String regId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device_id", deviceId));
        params.add(new BasicNameValuePair("device_name", deviceName));
        params.add(new BasicNameValuePair("reg_id", regId));
        String response = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_GCM_REGISTRATION, 2, params);
        try {
            if (response != null && new JSONObject(response).getBoolean("success")) {
                GCMRegistrar.setRegisteredOnServer(context, true);
                Log.i(TAG, "Device registered on server");
            } else {
                Log.e(TAG, "Server registration failed: " + response);
            }
        } catch (Exception e) {
            Log.e(TAG, "Server registration failed: " + response, e);
        }
    }

    /**
     * The server has no call for unregistering, so only the registered-on-server mark is cleared.
     */
    public static void unregister(Context context, String regId) {
        Log.i(TAG, "Unregistering device (regId = " + regId + ")");
        GCMRegistrar.setRegisteredOnServer(context, false);
    }
}
