/*
 * Adapts HtmlData items into rows that show the item name and one icon shared by every row. It
 * keeps the given list plus a copy that rows are drawn from, and filter rebuilds that copy by a
 * case-insensitive substring match on the name. The icon is looked up by name among the app's
 * drawables, with a fixed image used when no name was given.
 */
package com.selrelia.category.htmlData;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HtmlMainListAdapter extends BaseAdapter {
	private List<HtmlData> bhagWanlist;
	private List<HtmlData> tempbhagWanlist;
	private Context activity;
	private LayoutInflater inflater;
	private String imageName;

	public HtmlMainListAdapter(Context activity,
			List<HtmlData> bhagWanlist, String imageName) {
		this.activity = activity;
		this.bhagWanlist = bhagWanlist;
		this.tempbhagWanlist = new ArrayList<HtmlData>();
		this.tempbhagWanlist.addAll(bhagWanlist);
		this.imageName = imageName;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return tempbhagWanlist.size();
	}

	@Override
	public Object getItem(int index) {
		return tempbhagWanlist.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Read from the filtered copy so positions match getCount after a search.
		HtmlData bhagwan = tempbhagWanlist.get(position);
		if (convertView == null)
			vi = inflater.inflate(R.layout.index_item, null);

		ImageView image = (ImageView) vi.findViewById(R.id.img_ques);
		TextView tvName = (TextView) vi.findViewById(R.id.tv_bhagwan);

		tvName.setText(bhagwan.getBhagwanName());
		// A null or empty name falls back to the fixed drawable; otherwise the name is resolved at
		// runtime.
		if(!TextUtils.isEmpty(imageName)){
			 image.setImageResource(getDrawableId(imageName));	
		}else{
			 image.setImageResource(R.drawable.mhavirji_bhagwn);	
		}
		return vi;
	}

	private int getDrawableId(String name) {
		
		// The name is lowercased before lookup, so "Jain_Icon" and "jain_icon" resolve alike;
		// getIdentifier returns 0 when no drawable has that name.
		return activity.getResources()
				.getIdentifier(name.toLowerCase(), "drawable",
						activity.getPackageName());
	}

	/**
	 * An empty query restores every item, and otherwise the filter keeps names containing the
	 * query; for example "veer" keeps "Mahaveer". notifyDataSetChanged makes the list redraw.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		tempbhagWanlist.clear();
		if (charText.length() == 0) {
			tempbhagWanlist.addAll(bhagWanlist);
		} else {
			for (HtmlData bhagwan : bhagWanlist) {
				String title = bhagwan.getBhagwanName();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempbhagWanlist.add(bhagwan);
				}
			}
		}
		notifyDataSetChanged();
	}

}
