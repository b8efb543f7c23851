package com.selrelia.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.selrelia.R;

/**
 * Toasts and dialogs that tell the user about results and the network.
 */
public class NotificationUtils {

	private static ProgressDialog progressDialog;

	public static void showNotificationToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the app's network check (Utils.isNetworkAvailable); toasts when there is no network.
	 */
	public static boolean showNetworkStatusToastAndReturn(Context context) {
		boolean isConnected = Utils.isNetworkAvailable(context);
		if (!isConnected) {
			showNotificationToast(context, "Please check your internet connection");
		}
		return isConnected;
	}

	public static void showInternetConnectionErrorDialog(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Dismisses the progress dialog held here, if one is showing. Dialog.dismiss() may be called
	 * from any thread.
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
