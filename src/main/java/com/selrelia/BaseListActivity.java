package com.selrelia;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Base of the list screens, on BaseActivity (which also closes them on the up arrow). It shows
 * R.layout.pooja_list_activity (list, search box, ads row), which subclasses that set no layout
 * of their own keep, and passes every change of the search text to filterTextInList.
 */
public abstract class BaseListActivity extends BaseActivity {

    protected ListView listBase;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pooja_list_activity);
        listBase = (ListView) findViewById(R.id.list);
        searchEditText = (EditText) findViewById(R.id.editTextpoojalist);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterTextInList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setAdaptorToList();
    }

    /**
     * Called once the list and its search box exist.
     */
    protected abstract void setAdaptorToList();

    /**
     * Called with the whole search text each time it changes.
     */
    protected abstract void filterTextInList(String filterString);
}
