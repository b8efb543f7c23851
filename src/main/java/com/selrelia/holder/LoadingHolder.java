package com.selrelia.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.selrelia.R;

/**
 * Holds the progress row (inflater_loading_item) shown while the next page loads.
 */
public class LoadingHolder extends RecyclerView.ViewHolder {

	public ProgressBar progressBar;

	public LoadingHolder(View v) {
		super(v);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
	}

}
