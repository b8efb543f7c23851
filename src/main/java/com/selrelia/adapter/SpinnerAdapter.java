/*
 * Supplies spinner rows from a list of FileTypeResult or a subtype. The closed spinner and its
 * drop-down both go through bindText and differ only in the platform row layout they inflate. Each
 * row shows the entry's getFile_type text.
 */
package com.selrelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelia.model.FileTypeResult;

import java.util.List;

/**
 * Adapter of the file-type spinner: one row per entry, showing its file_type text. The list is the
 * caller's own, so entries it adds show after notifyDataSetChanged.
 */
public class SpinnerAdapter<T extends FileTypeResult> extends BaseAdapter {
    private List<T> list;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, List<T> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused when the spinner passes one in; otherwise the layout is
        // inflated. Both platform layouts carry android.R.id.text1, which is filled here.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getFile_type());
        return view;
    }
}
