package com.selrelia.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;

import com.selrelia.webserver.WebServiceConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class MethodUtils {

	/**
	 * The device id (IMEI/MEID) from TelephonyManager; needs READ_PHONE_STATE.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G900F"; the model alone when it already starts
	 * with the manufacturer.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return model;
		}
		return manufacturer + " " + model;
	}

	/**
	 * Decodes the image at uri and writes it JPEG-compressed to a new file in the cache
	 * directory. Returns that file's path, or null when the image can't be read or written.
	 */
	public static String getCompressedFilePath(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * A frame of the video at videoUrl, for a thumbnail. Throws when the video can't be read.
	 */
	public static Bitmap getThumbnailFromUrl(Context context, String videoUrl) throws Throwable {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoUrl, new HashMap<String, String>());
			return retriever.getFrameAtTime();
		} catch (Exception e) {
			throw new Throwable("Can't read a frame of " + videoUrl, e);
		} finally {
			retriever.release();
		}
	}

	/**
	 * Starts the camera with its picture going to a new MediaStore image; returns that image's
	 * Uri, which the result for FLAG_SELECT_IMAGE_CAMERA refers to.
	 */
	public Uri cameraIntent(Activity activity) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, WebServiceConstants.FLAG_SELECT_IMAGE_CAMERA);
		return uri;
	}

	public void galleryIntent(Activity activity) {
		startPicker(activity, "image/*", WebServiceConstants.FLAG_SELECT_IMAGE_GALLERY);
	}

	public void selectAudio(Activity activity) {
		startPicker(activity, "audio/*", WebServiceConstants.FLAG_SELECT_AUDIO);
	}

	public void selectVideo(Activity activity) {
		startPicker(activity, "video/*", WebServiceConstants.FLAG_SELECT_VIDEO);
	}

	public void selectPDF(Activity activity) {
		startPicker(activity, "application/pdf", WebServiceConstants.FLAG_SELECT_PDF);
	}

	private void startPicker(Activity activity, String mimeType, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(mimeType);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A readable file path for uri: a file Uri's own path, else the MediaStore file the content
	 * Uri stands for. When that file can't be read (documents, scoped storage), the content is
	 * copied to a file of the same name in the cache directory and that copy's path is returned.
	 * Null when the Uri names no file.
	 */
	public String getPath(Context context, Uri uri) throws IOException {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String name = null;
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (dataIndex != -1) {
						path = cursor.getString(dataIndex);
					}
					int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if (nameIndex != -1) {
						name = cursor.getString(nameIndex);
					}
				}
			} finally {
				cursor.close();
			}
		}
		if (path != null && new File(path).canRead()) {
			return path;
		}
		if (name == null) {
			return null;
		}
		File copy = new File(context.getCacheDir(), name);
		InputStream in = context.getContentResolver().openInputStream(uri);
		OutputStream out = null;
		try {
			out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		return copy.getAbsolutePath();
	}

	/**
	 * The response body as a String (charset from the response, else ISO-8859-1).
	 */
	public String getResult(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity());
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
