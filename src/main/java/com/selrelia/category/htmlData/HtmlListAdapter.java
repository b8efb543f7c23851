/*
 * Backs a list view with Library rows. It keeps the full list given at construction and a separate
 * filtered copy, and getCount, getItem and getView read only the copy. filter rebuilds the copy
 * from the full list by a case-insensitive substring match on the library name, then asks the list
 * to redraw. Tapping a row's text area opens a detail screen, an external viewer or the audio
 * player, depending on the activity type string. The download icon is shown only for the
 * jeevanParichay and audio types and starts the SimpleDownload service for the item.
 */
package com.selrelia.category.htmlData;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelia.R;
import com.selrelia.category.audio.AudioViewPlayerActivity;
import com.selrelia.downloadaudio.SimpleDownload;
import com.selrelia.utils.CustomTextView;
import com.selrelia.utils.CustomTextViewHindi;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists Library items for one activityType. Rows show the filtered list (filteredList),
 * and the action on tap depends on activityType.
 */
public class HtmlListAdapter extends BaseAdapter {
	private Context activity;
	/**
	 * Full list as handed in; filter only reads it, so clearing the filter can always restore
	 * every item.
	 */
	private ArrayList<Library> categoryList;
	/**
	 * Rows shown on screen; starts as a copy of every item and is cleared and refilled on each
	 * filter call.
	 */
	private ArrayList<Library> filteredList;
	private LayoutInflater inflater;
	/**
	 * Compared ignoring case when choosing whether to show the download icon, but with
	 * case-sensitive equals when handling a tap.
	 */
	private String activityType;
	
	
	public HtmlListAdapter(Context activity, ArrayList<Library> categoryInfo,String activityType) {
		this.activity = activity;
		this.categoryList = categoryInfo;
		this.activityType = activityType;
		this.filteredList = new ArrayList<Library>();
		this.filteredList.addAll(categoryList);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Taken from the filtered list so that positions agree with getCount after a search.
		final Library library = filteredList.get(position);
		// A recycled row keeps whatever the previous item set, so every visibility, text and
		// listener below is set again on each call.
		if (row == null) {
			row = inflater.inflate(R.layout.item_row_without_image, parent, false);
		}
		CustomTextViewHindi textNameHindi = (CustomTextViewHindi) row.findViewById(R.id.titleHindi);
		CustomTextView textCategory = (CustomTextView) row.findViewById(R.id.titlevideo);
		ImageView downloadImage  = (ImageView)row.findViewById(R.id.downloadImage);
		LinearLayout textLayout = (LinearLayout)row.findViewById(R.id.textLayout);
		LinearLayout relativeLayoutListItemImage = (LinearLayout)row.findViewById(R.id.relativeLayoutListItemImage);
		// GONE rather than INVISIBLE, so rows of other types take no space for the icon.
		if(activityType.equalsIgnoreCase("jeevanParichay") || activityType.equalsIgnoreCase("audio")){
			downloadImage.setVisibility(View.VISIBLE);
			relativeLayoutListItemImage.setVisibility(View.VISIBLE);
		}else{
			downloadImage.setVisibility(View.GONE);
			relativeLayoutListItemImage.setVisibility(View.GONE);
		}
		// The Hindi title view is hidden when the name is null or empty, so rows without one show
		// only the English title.
		if(!TextUtils.isEmpty(library.getLibraryNameHindi())){
			textNameHindi.setVisibility(View.VISIBLE);
			textNameHindi.setText(Utils.getDecodedString(library.getLibraryNameHindi()));
		}else{
			textNameHindi.setVisibility(View.GONE);
		}
		textCategory.setText(Utils.getDecodedString(Utils.getRemovedExtensionName(library.getLibraryName())));
		// The listener captures this call's final library, so a recycled row always acts on the
		// item it currently shows.
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (activityType.equals("video")) {
					Intent intent = new Intent(activity, HtmlDetailActivity.class);
					intent.putExtra("title", library.getLibraryName());
					intent.putExtra("activityType", activityType);
					intent.putExtra("url", library.getLibraryFile());
					// Needed because the adapter holds a plain Context; starting an activity from
					// a non-Activity context without this flag throws.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} else if (activityType.equals("jeevanParichay")) {
					// A stored download path means a local copy exists, so that file is opened as
					// a PDF; otherwise the remote file address is handed to any app that can view
					// it.
					if (!TextUtils.isEmpty(library.getDownloadedFilePath())) {
						try {
							File file = new File(library.getDownloadedFilePath());
							Intent intentUrl = new Intent(Intent.ACTION_VIEW);
							intentUrl.setDataAndType(Uri.fromFile(file), "application/pdf");
							intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intentUrl);
						} catch (ActivityNotFoundException e) {
							// Thrown when no installed app handles application/pdf; a toast is
							// shown instead of letting the tap crash.
							NotificationUtils.showNotificationToast(activity, "No PDF Viewer");
						}
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(library.getLibraryFile()));
				        activity.startActivity(intent);	
					}
				} else if (activityType.equals("audio")) {
					
					Intent intent = new Intent(activity, AudioViewPlayerActivity.class);
					intent.putExtra("title", library.getLibraryName());
					// The audio player receives the file address under the key "videoid".
					intent.putExtra("videoid", library.getLibraryFile());
					activity.startActivity(intent);
				}else {
					Intent intent = new Intent(activity, HtmlDetailActivity.class);
					intent.putExtra("title", library.getLibraryName());
					intent.putExtra("activityType", activityType);
					intent.putExtra("url", library.getLibraryFile());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			}
		});
		
		downloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, SimpleDownload.class);
				intent.putExtra("title", library.getLibraryName());
				// Key is "Url" with a capital U, unlike the "url" key sent to HtmlDetailActivity.
				intent.putExtra("Url", library.getLibraryFile());
				
				activity.startService(intent);
				
			}
		});
		return row;
	}
	
	/**
	 * Both the query and each name are lowercased with the default locale, so "ram" matches "Shri
	 * Ram Katha"; an empty query restores the full list. notifyDataSetChanged makes the list read
	 * getCount and getView again.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		filteredList.clear();
		if (charText.length() == 0) {
			filteredList.addAll(categoryList);
		} else {
			for (Library categoryInfoObj : categoryList) {
				String title = categoryInfoObj.getLibraryName();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					filteredList.add(categoryInfoObj);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return filteredList.size();
	}

	@Override
	public Object getItem(int index) {
		return filteredList.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so an item's id changes after filtering.
		return position;
	}

}
