package com.selrelia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Base of the list screens. It shows R.layout.pooja_list_activity (list, search box, ads row),
 * which subclasses that set no layout of their own keep, and passes every change of the search
 * text to filterTextInList.
 */
public abstract class BaseListActivity extends ActionBarActivity {

    protected Activity activity;
    protected String title;
    protected ListView listBase;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            //Up button
            case android.R.id.home:
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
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
