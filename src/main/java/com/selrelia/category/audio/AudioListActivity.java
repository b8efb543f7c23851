/*
 * Sets up the inherited list: onCreate attaches the item click handler and the adapter to
 * listBase, and onResume sets the action bar title and back arrow each time the screen comes back.
 */
package com.selrelia.category.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrelia.BaseListActivity;
import com.selrelia.R;

/**
 * Audio list screen on BaseListActivity. A tap sends the item's file path to
 * AudioViewPlayerActivity under "videoid", the key the player reads.
 */
public class AudioListActivity extends BaseListActivity {
    private AudioActivityAdapter audioActivityAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before listBase is used, since listBase comes from the base class.
        super.onCreate(savedInstanceState);

        try {

            listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast requires every item the list's adapter returns to be an AudioData.
                    String filePath = ((AudioData) parent.getItemAtPosition(position)).getFilePath();

                    // Starts the player from the application context instead of the activity.
                    Intent intent = new Intent(AudioListActivity.this.getApplicationContext(), AudioViewPlayerActivity.class);
                    intent.putExtra("videoid", filePath);
                    startActivity(intent);
                }
            });

            listBase.setAdapter(audioActivityAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume so the title and back arrow are applied again each time the screen
        // returns.
        getSupportActionBar().setTitle("Audio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
    }

    @Override
    protected void filterTextInList(String filterString) {
        
    }

    @Override
    protected void setAdaptorToList() {
        
    }
}
