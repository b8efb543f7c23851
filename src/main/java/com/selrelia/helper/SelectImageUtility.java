package com.selrelia.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SelectImageUtility {

	private static final int REQUEST_CODE_PERMISSIONS = 123;

	/**
	 * True when the camera and storage permissions are granted. Otherwise it asks the user for the
	 * missing ones and returns false; the user picks the option again once they are granted.
	 * Android 13 and later grant no storage permission (the pickers and MediaStore need none), so
	 * there only the camera is checked.
	 */
	public static boolean checkPermission(Activity activity) {
		List<String> permissions = new ArrayList<String>();
		permissions.add(Manifest.permission.CAMERA);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
		return false;
	}
}
