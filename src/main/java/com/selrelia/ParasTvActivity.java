/*
 * Streams live TV into the screen's VideoView. onCreate finds the two views, attaches the media
 * controls and both player callbacks, and only then sets the stream URI, so the callbacks are in
 * place before loading starts. The callbacks share the videoView and progressBar fields set in
 * onCreate. onResume sets the action bar each time the screen returns, and onDestroy stops
 * playback.
 */
package com.selrelia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.selrelia.webserver.WebServiceConstants;

/**
 * Live TV: plays the stream at WebServiceConstants.URL_LIVE_TV in a VideoView with media controls.
 * The spinner shows until the stream is ready.
 */
public class ParasTvActivity extends BaseActivity {
    private VideoView videoView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paras_tv);
        title = getString(R.string.title_live_tv);
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts here, not right after setVideoURI, because the stream can only play once
        // the player has prepared it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own. The app's alert has finishOnOk set, so pressing OK closes the screen.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                showAlert(activity, "Live TV is not available right now", true);
                return true;
            }
        });
        // The spinner is shown before the stream starts loading; whichever callback fires first
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(WebServiceConstants.URL_LIVE_TV));
        videoView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
        }
    }

    @Override
    protected void onDestroy() {
        // Playback stops before the activity is torn down, so the stream does not keep running.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
