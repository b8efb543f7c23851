/*
 * Lists the .mp3 files in the app's audio folder on external storage and opens a tapped one in
 * AudioViewPlayerActivity. walkdir scans the folder once, as the view is created, and hands the
 * collected absolute paths to a DownloadedFileAdapter. Typing in the search box filters that
 * adapter by file name. A tapped row's path is read back from the adapter, so it matches the
 * filtered list on screen.
 */
package com.selrelia.category.audio;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrelia.R;
import com.selrelia.home.AdsHandler;
import com.selrelia.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedAudioFragment extends Fragment {
    private EditText editTextpoojalist;
    private ListView listBase;
    private DownloadedFileAdapter adapter;
    /**
     * The adapter holds this same list object as its full list, so its deletions shrink this list
     * too.
     */
    private List<String> fileList;
    private AdsHandler adsHandler;
    private LinearLayout adsLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pooja_list_activity, container, false);

        adsHandler = new AdsHandler(getActivity());
        listBase = view.findViewById(R.id.list);
        editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
        editTextpoojalist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the whole box text at each change, not just on the changed part.
                filterTextInList(editTextpoojalist.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        walkdir(Environment.getExternalStorageDirectory() + "/" + Utils.rootDirectoryForFiles + "/audio/");
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AudioViewPlayerActivity.class);
                // getItem reads the filtered list, so the position matches the visible row.
                String filePath = (String) parent.getAdapter().getItem(position);
                // Drops the folder and the last extension: "/x/audio/Om.Chant.mp3" gives
                // "Om.Chant.mp3", and splitting at the final dot gives "Om.Chant".
                intent.putExtra("title", filePath.substring(filePath.lastIndexOf("/") + 1).split("\\.(?=[^\\.]+$)")[0]);
                // The player uses this local path as its data source.
                intent.putExtra("videoid", filePath);
                startActivity(intent);
            }
        });

        return view;
    }

    protected void filterTextInList(String filterString) {
        // A non-empty fileList means walkdir looped at least once and so created the adapter; with
        // no matching files, typing does nothing.
        if (fileList != null && fileList.size() > 0) {
            adapter.filter(filterString);
        }
    }

    public void walkdir(String dirPath) {
        final String mp3Pattern = ".mp3";
        final String filePattern = ".MP3";
        File dir = new File(dirPath);
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty and no adapter set.
        File listFile[] = dir.listFiles();
        fileList = new ArrayList<>();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                // Only the exact ".mp3" or ".MP3" endings match, so "song.Mp3" is skipped.
                if (listFile[i].getName().endsWith(mp3Pattern) || listFile[i].getName().endsWith(filePattern)) {
                    fileList.add(listFile[i].getAbsolutePath());
                }
                // Because this sits inside the loop, an adapter exists whenever the folder has any
                // entry, even one with no .mp3 files.
                adapter = new DownloadedFileAdapter(getActivity(), fileList);
                listBase.setAdapter(adapter);
            }
        }
    }
}
