/*
 * Caches the card, the image and the three text views of one notification row, so an adapter can
 * fill them without repeated lookups. Each id must exist in the inflated layout, or its field
 * stays null.
 */
package com.selrelia.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.R;

public class NotificationHolder extends RecyclerView.ViewHolder {
	
	public TextView tvTitle, tvDetail, tvDate;
	public ImageView ivImage;
	public CardView cardView;
	
	public NotificationHolder(View v) {
		super(v);
		cardView = (CardView) v.findViewById(R.id.card_view);
		ivImage = (ImageView) v.findViewById(R.id.iv_notification_image);
		tvTitle = (TextView) v.findViewById(R.id.tv_notification_title);
		tvDetail = (TextView) v.findViewById(R.id.tv_notification_detail);
		tvDate = (TextView) v.findViewById(R.id.tv_notification_date);
		
	}

}
