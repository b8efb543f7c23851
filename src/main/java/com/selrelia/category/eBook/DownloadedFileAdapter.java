/*
 * Shows a searchable list of file paths, where each row gives the file name after the last slash
 * and a delete icon. Two lists are kept: the full list given to the constructor, and a filtered
 * copy that backs every row, the count and each item. filter rebuilds the copy from the full list.
 * A confirmed delete removes the file from disk and from both lists, then refreshes the view.
 */
package com.selrelia.category.eBook;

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

public class DownloadedFileAdapter extends BaseAdapter
{
    private Context activity;
    /**
     * This is the caller's list itself, not a copy, so removals made in the delete dialog also
     * change the list the caller holds.
     */
    private List<String> ebookInfo;
    /**
     * Holds the rows currently shown; it starts as a copy of every path and is rebuilt by filter.
     */
    private List<String> tempEbookInfo;
    private LayoutInflater inflater = null;

    public DownloadedFileAdapter(Context context, List<String> filePaths)
    {
        activity = context;
        ebookInfo = filePaths;
        tempEbookInfo = new ArrayList<>();
        tempEbookInfo.addAll(ebookInfo);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return tempEbookInfo.size();
    }

    @Override
    public Object getItem(int position)
    {
        return tempEbookInfo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        final String fileInfo = tempEbookInfo.get(position);
        if(convertView==null)
            vi = inflater.inflate(R.layout.layout_download_files_list, null);
        TextView text=(TextView)vi.findViewById(R.id.titlevideo);
        ImageView deleteImage= (ImageView) vi.findViewById(R.id.deleteImage);
        // For "/books/Gita.pdf" this shows "Gita.pdf". A path with no slash gives -1 + 1 = 0, so
        // the whole string is shown.
        text.setText(fileInfo.substring(fileInfo.lastIndexOf("/")+1));
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteFileDialog(activity,"Do you want to delete this file?",fileInfo,position);
            }
        });
        return vi;
    }

    public void filter(String charText)
    {
        // Both the query and each file name are lower-cased with the default locale, so "GITA"
        // matches "gita.pdf". An empty query restores every path.
        charText = charText.toLowerCase(Locale.getDefault());
        tempEbookInfo.clear();
        if (charText.length() == 0)
        {
            tempEbookInfo.addAll(ebookInfo);
        }
        else
        {
            for (String path : ebookInfo)
            {
                String fileName=path.substring(path.lastIndexOf("/")+1);
                if (fileName.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    tempEbookInfo.add(path);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void showDeleteFileDialog(final Context activity, String title,final String filePath, final int position)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                try
                {
                    File file=new File(filePath);
                    if(file!=null && file.exists()){
                        file.delete();
                    }
                    NotificationUtils.showNotificationToast(activity,"File Deleted");
                    // The shown list is trimmed by position and the full list by value, so the row
                    // disappears even while a filter is active.
                    tempEbookInfo.remove(position);
                    ebookInfo.remove(filePath);
                    notifyDataSetChanged();
                } catch (Exception e) {}
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
