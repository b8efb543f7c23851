/*
 * Holds the views of one darshan card in a RecyclerView row, looked up once when the row is
 * created so binding can reuse them. The row layout must contain these ids; a missing one leaves
 * its field null.
 */
package com.selrelia.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.R;

public class DarshanHolder extends RecyclerView.ViewHolder {
	
	public TextView tvTitle, tvDetail, tvDate;
	public ImageView ivImage;
	public CardView cardView;
	
	public DarshanHolder(View v) {
		super(v);
		cardView = (CardView) v.findViewById(R.id.card_view);
		ivImage = (ImageView) v.findViewById(R.id.iv_darshan_image);
		tvTitle = (TextView) v.findViewById(R.id.tv_darshan_title);
		tvDetail = (TextView) v.findViewById(R.id.tv_darshan_detail);
		tvDate = (TextView) v.findViewById(R.id.tv_darshan_date);
		
	}

}
