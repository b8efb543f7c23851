/*
 * onCreateView inflates the list layout, wires the search box to filterTextInList and scans the
 * folder once through walkdir. walkdir fills fileList and creates the adapter that
 * filterTextInList reads. The click handler is then set on the list. The scan runs only when the
 * view is created, so files saved afterwards appear only after the view is created again.
 */
package com.selrelia.category.eBook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelia.R;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files saved in the ".mp/eBook" folder on external storage. A search box filters the
 * list, the row's delete icon removes the file, and a tap opens it in a PDF viewer.
 */
public class DownloadedEbookFragment extends Fragment {
    private EditText editTextpoojalist;
    private ListView listBase;
    private DownloadedFileAdapter adapter;
    private List<String> fileList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the list layout of the list screens, with its search box.
        View view = inflater.inflate(R.layout.pooja_list_activity, container, false);

        listBase = (ListView) view.findViewById(R.id.list);
        editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
        editTextpoojalist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the whole current text on every change, read from the box itself.
                filterTextInList(editTextpoojalist.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The folder is external storage root + "/" + Utils.rootDirectoryForFiles + "/eBook/". The
        // scan runs on the main thread.
        walkdir(Environment.getExternalStorageDirectory() + "/" + Utils.rootDirectoryForFiles + "/eBook/");
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is taken as the file's absolute path.
                String filePath = (String) parent.getAdapter().getItem(position);
                try {
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                    // The type is always set to application/pdf, whatever the file's extension, so
                    // only apps that accept PDFs are offered.
                    intentUrl.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
                    intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentUrl);
                } catch (ActivityNotFoundException e) {
                    // With no app able to open PDFs, a notice is shown instead of the activity
                    // start failing.
                    NotificationUtils.showNotificationToast(getActivity(), "No PDF Viewer");
                }
            }
        });

        return view;
    }

    protected void filterTextInList(String filterString) {
        // no adapter is set while the folder holds no files
        if (adapter != null) {
            adapter.filter(filterString);
        }
    }

    /**
     * Lists every file of the folder; a missing or unreadable folder leaves the list empty.
     */
    public void walkdir(String dirPath) {
        File[] listFile = new File(dirPath).listFiles();
        // fileList is rebuilt on each call. Subfolders are skipped and only regular files are
        // listed, in the unsorted order listFiles returns them.
        fileList = new ArrayList<>();
        // listFiles returns null for a missing folder or a read error; in that case no adapter is
        // created.
        if (listFile != null) {
            for (File file : listFile) {
                if (file.isFile()) {
                    fileList.add(file.getAbsolutePath());
                }
            }
            // A folder that exists but is empty still gets an adapter, with zero rows.
            adapter = new DownloadedFileAdapter(getActivity(), fileList);
            listBase.setAdapter(adapter);
        }
    }
}
