/*
 * Adapts one list to a RecyclerView: a null entry is a loading row drawn as a spinner, and every
 * other entry becomes a notification card or a darshan card. The holder kind for item rows comes
 * from the class of the first list element, so the list is expected to hold one model type.
 * Binding loads the photo with Picasso from the image base URL, fills the three text views and
 * stores the model as the card's tag, so a tap can open the matching detail activity with that
 * model as an extra.
 */
package com.selrelia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelia.R;
import com.selrelia.darshan.DarshanDetailActivity;
import com.selrelia.holder.DarshanHolder;
import com.selrelia.holder.LoadingHolder;
import com.selrelia.holder.NotificationHolder;
import com.selrelia.model.DarshanResult;
import com.selrelia.model.NotificationResult;
import com.selrelia.notification.NotificationDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.selrelia.webserver.WebServiceConstants;

public class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the two
     * values only need to differ.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Placeholder until the constructor replaces it.
     */
    private List<T> list = Collections.emptyList();
    private int layout;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list object itself, so items the caller adds or removes show up after the
     * usual notify calls.
     */
    public CommonAdapter(Activity activity, int layout, ArrayList<T> list) {
        this.activity = activity;
        this.layout = layout;
        this.list = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks the loading row: for [a, b, null], positions 0 and 1 are items and
        // position 2 shows the spinner.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        if (viewType == VIEW_TYPE_ITEM) {
            v1 = inflater.inflate(layout, parent, false);
            // The holder class depends on element 0, not on the row being created; if element 0 is
            // neither model type, viewHolder stays null.
            if (list.get(0) instanceof NotificationResult) {
                viewHolder = new NotificationHolder(v1);
            } else if (list.get(0) instanceof DarshanResult) {
                viewHolder = new DarshanHolder(v1);
            }
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Loading rows always use the fixed loading layout, not the layout passed to the
            // constructor.
            v1 = LayoutInflater.from(activity).inflate(R.layout.inflater_loading_item, parent, false);
            viewHolder = new LoadingHolder(v1);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, final int position) {
        // Dispatches on the holder class, then checks the item class again before casting, so a
        // mismatched pair binds nothing.
        if (mHolder instanceof NotificationHolder) {
            final NotificationHolder holder = (NotificationHolder) mHolder;

            if (list.get(position) instanceof NotificationResult) {
                final NotificationResult result = (NotificationResult) list.get(position);

                // Image URL is IMAGE_URL followed by the photo name; a failed load shows the
                // launcher icon, and notification images are resized to 100 by 100.
                Picasso.with(activity)
                        .load(Uri.parse(WebServiceConstants.IMAGE_URL + result.getPhoto()))
                        .error(R.mipmap.ic_launcher)
                        .resize(100, 100)
                        .into(holder.ivImage);
                holder.tvTitle.setText(result.getTitle());
                holder.tvDetail.setText(result.getDescription());
                holder.tvDate.setText(result.getDate_time());
                // The listener reads the model from the tag instead of capturing position;
                // rebinding a recycled card overwrites both the tag and the listener.
                holder.cardView.setTag(result);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotificationResult notificationResult = (NotificationResult) v.getTag();
                        // putExtra with a model object only compiles if the model is Serializable
                        // or Parcelable; the detail screen reads it under the key
                        // "NotificationResult".
                        activity.startActivity(new Intent(activity, NotificationDetailActivity.class).putExtra("NotificationResult", notificationResult));
                        // Called straight after startActivity so the slide animation applies to
                        // this transition.
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            }
        } else if (mHolder instanceof DarshanHolder) {
            final DarshanHolder holder = (DarshanHolder) mHolder;

            if (list.get(position) instanceof DarshanResult) {
                final DarshanResult darshanResult = (DarshanResult) list.get(position);

                // Unlike notifications, darshan images are not resized before display.
                Picasso.with(activity)
                        .load(Uri.parse(WebServiceConstants.IMAGE_URL + darshanResult.getPhoto()))
                        .error(R.mipmap.ic_launcher)
                        .into(holder.ivImage);
                holder.tvTitle.setText(darshanResult.getTitle());
                holder.tvDetail.setText(darshanResult.getDescription());
                holder.tvDate.setText(darshanResult.getDate_time());
                holder.cardView.setTag(darshanResult);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tag pattern as the notification branch; the extra key here is
                        // "DarshanResult".
                        DarshanResult darshanResult = (DarshanResult) v.getTag();
                        activity.startActivity(new Intent(activity, DarshanDetailActivity.class).putExtra("DarshanResult", darshanResult));
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            }
        } else if (mHolder instanceof LoadingHolder) {
            LoadingHolder loadingViewHolder = (LoadingHolder) mHolder;
            // The spinner has no fixed progress and runs until the row is removed from the list.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }
}
