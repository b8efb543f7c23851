package com.selrelia.helper;

import android.content.Context;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.selrelia.utils.Utils;

public class AppValidation {

	/**
	 * A blank (after trimming) field shows errorMessage on its TextInputLayout, takes the focus and
	 * gives false; otherwise the error is cleared and true is returned.
	 */
	public static boolean validateInput(Context context, EditText editText, TextInputLayout inputLayout, String errorMessage) {
		if (editText.getText().toString().trim().isEmpty()) {
			inputLayout.setError(errorMessage);
			editText.requestFocus();
			return false;
		}
		inputLayout.setError(null);
		inputLayout.setErrorEnabled(false);
		return true;
	}

	/**
	 * The app's network check, Utils.isNetworkAvailable.
	 */
	public static boolean isInternetAvailable(Context context) {
		return Utils.isNetworkAvailable(context);
	}

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isSdcardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
