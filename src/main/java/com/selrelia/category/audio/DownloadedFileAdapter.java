/*
 * Backs the downloaded-audio list with two lists: audioinfo, the full list of paths passed in, and
 * tempAudioInfo, the copy of it that is shown. filter rebuilds the shown copy from the full list
 * by matching file names without regard to case. Each row's delete icon asks for confirmation,
 * then deletes the file from storage and drops it from both lists. Row positions, getItem and the
 * delete handler all refer to the shown list.
 */
package com.selrelia.category.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.R;
import com.selrelia.utils.NotificationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadedFileAdapter extends BaseAdapter {

    private Context activity;
    /**
     * audioinfo is the caller's list itself, not a copy; tempAudioInfo starts as a copy of it.
     */
    private List<String> audioinfo, tempAudioInfo;
    private LayoutInflater inflater = null;

    public DownloadedFileAdapter(Context a, List<String> filePaths) {
        activity = a;
        audioinfo = filePaths;
        tempAudioInfo = new ArrayList<>();
        tempAudioInfo.addAll(audioinfo);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return tempAudioInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return tempAudioInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions in the shown list and change whenever it is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final String aud = tempAudioInfo.get(position);
        // A recycled row is reused, but its title and delete listener are bound again each time
        // because the row may have shown another file.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.layout_download_files_list, null);
        }
        TextView text = (TextView) vi.findViewById(R.id.titlevideo);
        ImageView deleteImage = (ImageView) vi.findViewById(R.id.deleteImage);
        // Shows the file name with its extension: "/x/audio/Song.mp3" shows "Song.mp3".
        text.setText(aud.substring(aud.lastIndexOf("/") + 1));
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row's index in the shown list at the time the row was bound.
                showDeleteFileDialog(activity, "Do you want to delete this file?", aud, position);
            }
        });
        return vi;
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so the filter "om" matches
        // "OM_Chant.mp3".
        charText = charText.toLowerCase(Locale.getDefault());
        tempAudioInfo.clear();
        // An empty filter restores every path.
        if (charText.length() == 0) {
            tempAudioInfo.addAll(audioinfo);
        } else {
            for (String path : audioinfo) {
                // Only the name after the last slash is searched, so a folder name never matches.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                if (fileName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempAudioInfo.add(path);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void showDeleteFileDialog(final Context activity, String msg, final String filePath, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(msg);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    File aud = new File(filePath);
                    // A file already gone is not deleted, but its row is still removed.
                    if (aud != null && aud.exists()) {
                        aud.delete();
                    }
                    NotificationUtils.showNotificationToast(activity, "File Deleted");
                    // Removes by index from the shown list but by value from the full list,
                    // because the two lists' indexes differ once a filter is applied.
                    tempAudioInfo.remove(position);
                    audioinfo.remove(filePath);
                    notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

}
