/*
 * ListView adapter that shows one row per AudioData, with the file name as the title, and reuses
 * row views through a holder kept in each view's tag.
 */
package com.selrelia.category.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.R;

import java.util.List;

public class AudioActivityAdapter extends BaseAdapter {

    private Context activity;
    private LayoutInflater inflater;
    private List<AudioData> audioList = null;

    public AudioActivityAdapter(Context activity, List<AudioData> audioList) {

        this.activity = activity;
        this.audioList = audioList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        AudioData audioData = audioList.get(position);
        // A null convertView means a new row: inflate it, look up its views once and store them as
        // the tag; a recycled row reuses that tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater
                    .inflate(R.layout.row_googleplaylistview, parent, false);

            holder.tvTitle = (TextView)convertView.findViewById(R.id.titlevideo);
            // ivIcon is looked up but never given an image here, so it keeps whatever the row
            // layout defines.
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.imagevideo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvTitle.setText(audioData.getFileName());
        return convertView;
    }

    @Override
    public int getCount() {

        return audioList.size();
    }

    @Override
    public Object getItem(int position) {

        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Position is used as the id, so ids change when the list changes.
        return position;
    }

    public class ViewHolder {

        TextView tvTitle;
        ImageView ivIcon;

    }

}
