/*
 * Runs file downloads as a started service. Each start intent carries a URL in "Url" and a name in
 * "title", and launches its own task on the shared thread pool. Each task shows an ongoing
 * progress notification and puts the service in the foreground with it. It streams the bytes to
 * external storage under a folder chosen by the file extension, then swaps the progress notice for
 * a success or failure notice from CommonUtils. A shared count of running downloads decides the
 * end: only the task that brings it to zero leaves the foreground and stops the service.
 */
package com.selrelia.downloadaudio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selrelia.R;
import com.selrelia.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleDownload extends Service {  
    private static final String LOG_TAG = "ForegroundService";  
    public String Url, videoId;
	private PendingIntent resultPendingIntent; 
	// Downloads started and not yet ended; the service stops when the last one ends.
	private final AtomicInteger downloadsRunning = new AtomicInteger();
  
  
    @Override  
    public void onCreate() {  
        super.onCreate();  
    }  
  
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId){  
    	System.out.println("Downloading");
    		// A sticky restart after the process was killed brings no intent, so nothing to download.
    		if (intent == null) {
    			stopSelf(startId);
    			return START_STICKY;
    		}
    		// The count goes up before the task starts, so a download that ends at once cannot
    		// reach zero while this start is still pending.
    		downloadsRunning.incrementAndGet();
    		DownloadFileTask downloadTask = new DownloadFileTask(
				intent, SimpleDownload.this);
			
			// The thread pool executor lets downloads run side by side; the default serial
			// executor would queue them one after another.
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      
        return START_STICKY;  
    }  

	private class DownloadFileTask extends AsyncTask<Void, Void, Void> {
		NotificationManager mNotifyManager;
		NotificationCompat.Builder mBuilder;
		File currentDownloadingFile;
		InputStream input;
		OutputStream output;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyymmddhhmmss");
		String format = simpleDateFormat.format(new Date());
		int unique_id;
		boolean isFailed = false;
		private Intent intent;
		private Context context;

		public DownloadFileTask(Intent intent, Context context) {
			this.intent = intent;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {

			 mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			 mBuilder = new NotificationCompat.Builder(context);
			 
		
					
	        	Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);
		    	String urlPath = intent.getStringExtra("Url");
		    	String fileName=intent.getStringExtra("title");
				mBuilder.setContentTitle("Downloading "+fileName)
						.setSmallIcon(R.drawable.ic_launcher)
						.setLargeIcon(icon1);
				// The bar stays indeterminate until a content length allows real percentages.
				mBuilder.setProgress(0, 0, true);
				mBuilder.setAutoCancel(true);
		    	mBuilder.setOngoing(true);	
		    	unique_id = (int) System.currentTimeMillis();
				mNotifyManager.notify(unique_id, mBuilder.build());
				
				
				// This uses the same id as the notice just posted, so the foreground notice and
				// the progress notice are one, and later notify calls update it.
				startForeground(unique_id, mBuilder.build());
				
		    	try {
					URL url = new URL(urlPath);
					
					URLConnection conection = url.openConnection();
					// This first connection is read only for the content length; the bytes come
					// from a second connection opened by openStream below.
					conection.connect();
					// this will be useful so that you can show a typical 0-100% progress bar
					int lenghtOfFile = conection.getContentLength();

					// download the file
					input = new BufferedInputStream(url.openStream(),
							8192);

					 String[] fileExtension = urlPath.split("\\.(?=[^\\.]+$)");
					 
					 String folderName="";
					 
					 if(fileExtension[1]!=null && fileExtension[1].equalsIgnoreCase("mp3"))
						 folderName="audio";
					 else
						 folderName="eBook";
					 
					// The folder must exist before the output file is opened, because
					// FileOutputStream fails when the parent folder is missing.
					checkPathExists(fileExtension[1]);
					File downloadFolder = new File(Environment.getExternalStorageDirectory()+ "/"+Utils.rootDirectoryForFiles+"/"+folderName);
					File downloadFile = new File(Environment.getExternalStorageDirectory()+ "/"+Utils.rootDirectoryForFiles+"/"+folderName+"/"+fileName+"."+fileExtension[1]);
					// The title goes into the path as given, so the canonical path is checked. A
					// title such as "../x" would resolve outside the folder and fails the download
					// here.
					if (!isInsideFolder(downloadFolder, downloadFile)) {
						throw new IOException("Invalid file name");
					}
					currentDownloadingFile = downloadFile;
							
					output = new FileOutputStream(downloadFile);
					
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						
						// total is a long, so total * 100 stays in range. For example, 4096 of
						// 16384 bytes gives 25. With no length given (-1) the bar stays indeterminate.
						if (lenghtOfFile > 0) {
							mBuilder.setProgress(100, (int) ((total * 100) / lenghtOfFile), false);
							mBuilder.setContentText((int) ((total * 100) / lenghtOfFile)+"%");
						}
										
						
						mNotifyManager.notify(unique_id, mBuilder.build());
						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();

				} catch (Exception e) {
					// Setting the flag keeps onPostExecute from also reporting success or
					// decrementing the count a second time.
					isFailed = true;
					Log.e("Error: ", String.valueOf(e.getMessage()));
					try {
						if (input != null) input.close();
						if (output != null) output.close();
					} catch (IOException ignored) {
					}
					mNotifyManager.cancel(unique_id);
					CommonUtils.showDownloadFailNotification(context, "Download Fail");
					// This field is set only after the path passes the folder check; deleting it
					// keeps a half-written file from being left behind.
					if(currentDownloadingFile != null && currentDownloadingFile.exists()){
						currentDownloadingFile.delete();
					}
 					
					// The count drops here on the worker thread, while success drops it on the
					// main thread, which is why the counter is atomic.
					if (downloadsRunning.decrementAndGet() == 0) {
						stopForeground(true);
						stopSelf();
					}
				}
		    	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only success is handled here, because a failed task has already cleaned up and
			// released its count in doInBackground.
			if (!isFailed) {
				mNotifyManager.cancel(unique_id);
				CommonUtils.showDownloadSuccessNotification(context, "Download Complete");

				// Another download may still be running; only the last to end leaves the foreground.
				if (downloadsRunning.decrementAndGet() == 0) {
					stopForeground(true);
					stopSelf();
				}
			}
			isFailed = false;
		}
	}
  
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
        
        Log.i(LOG_TAG, "In onDestroy");  
    }  
  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    } 
    
    private boolean isInsideFolder(File folder, File file) throws IOException {
    	// The trailing separator keeps a sibling such as "audio2" from passing as inside "audio".
    	String base = folder.getCanonicalPath() + File.separator;
    	return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Makes the same folder choice as doInBackground: mp3 goes to audio and any other extension to
     * eBook. mkdirs also creates the root folder if it is absent.
     */
    private void checkPathExists(String fileExtension){		 
		 File downloadFilePath; 
		 
		 if(fileExtension!=null){
			 String folderName="";
			 if(fileExtension.equalsIgnoreCase("mp3"))
				 folderName="audio";
			 else
				 folderName="eBook";	
			 
			 downloadFilePath = new File(Environment.getExternalStorageDirectory() + "/"+Utils.rootDirectoryForFiles+"/"+folderName);
		 
		 	if (!downloadFilePath.exists()) {
		 		downloadFilePath.mkdirs();
		 	}
		 }
	 }
  
}
