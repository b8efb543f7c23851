/*
 * Plays the audio named by the "videoid" intent extra, with a play/pause button, a seek bar and
 * banner ads. The first tap on the button runs an AsyncTask that sets the data source and prepares
 * the player off the UI thread. On success it swaps the button's listener for a play/pause toggle
 * and starts a self-repeating handler task that keeps the seek bar in step. The isPause flag
 * records a pause by the user, so onResume and the screen-off receiver restart playback only after
 * pauses the user did not ask for. onPause stores a timestamp under "P" for the receiver to
 * compare against, and onDestroy clears it and releases the player.
 */
package com.selrelia.category.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.selrelia.BaseActivity;
import com.selrelia.R;
import com.selrelia.home.AdsHandler;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.SharedPreferencesUtil;

public class AudioViewPlayerActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private ImageButton buttonPlayPause;
    private SeekBar seekBarProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Set from getDuration once preparation succeeds; both the seek and the progress arithmetic
     * scale against it.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Created on the activity's thread, so the progress updates it re-posts run on the UI thread.
     */
    private final Handler handler = new Handler();
    private ProgressBar pb;
    public String audioSource, cat_name;
    private AdsHandler adsHandler;
    private LinearLayout adsLayout;
    BroadcastReceiver broadcastReceiver;
    /**
     * Set only when the user pauses with the button and cleared when the user resumes; the
     * automatic pause in onPause leaves it false, which is what lets onResume and the receiver
     * restart playback.
     */
    boolean isPause = false;
    /**
     * Kept so onDestroy can cancel a prepare that is still running.
     */
    private AsyncTask<Void, Void, Void> prepareTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audioviewplayeractivity);

        // Shown as the action bar title in onResume.
        title = getIntent().getStringExtra("title");

        initView();
        adsHandler = new AdsHandler(activity);
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsLayout.setVisibility(View.VISIBLE);
        adsHandler.displayBannerAds("audio", adsLayout);

        // Resume playback if it was paused by the screen turning off less than a second ago
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-on broadcasts are received too but ignored here.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    String savedTime = SharedPreferencesUtil.getPreferences(activity, "P", null);
                    if (savedTime != null) {
                        Long savedMillis = Long.parseLong(savedTime);
                        // Example: onPause saved 1000500 and the broadcast arrives at 1001200, a
                        // gap of 700 ms, so playback restarts; a gap of 1000 ms or more leaves it
                        // paused.
                        if (System.currentTimeMillis() - savedMillis < 1000 && !isPause) {
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                    buttonPlayPause.setImageResource(R.drawable.pause_icon);
                                }
                            }
                        }
                    }
                }
            }
        };
        // Unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initView() {

        buttonPlayPause = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
        buttonPlayPause.setOnClickListener(playClickListener);

        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
        seekBarProgress.setMax(99); // It means 100% .0-99
        // Seeking is driven by touch events rather than by a change listener.
        seekBarProgress.setOnTouchListener(this);

        mediaPlayer = new MediaPlayer();
        // Buffering percentages feed the secondary progress; completion resets the button icon.
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);

        pb = (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * First listener on the button: it prepares the player and, once that succeeds, replaces
     * itself with playPauseClickListener; after a failure it stays, so the next tap tries again.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            prepareTask = new AsyncTask<Void, Void, Void>() {
                // Written in doInBackground and read in onPostExecute, which AsyncTask runs on the
                // UI thread after the background work ends.
                boolean prepared;

                @Override
                protected void onPreExecute() {
                    // The spinner stands in for the button during the prepare, so the button can't
                    // be tapped meanwhile.
                    pb.setVisibility(View.VISIBLE);
                    buttonPlayPause.setVisibility(View.GONE);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    // A missing source or a failed prepare leaves the player unprepared: the button
                    // comes back showing play, and the failure is shown.
                    if (!prepared) {
                        pb.setVisibility(View.GONE);
                        buttonPlayPause.setVisibility(View.VISIBLE);
                        buttonPlayPause.setImageResource(R.drawable.play_icon);
                        NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
                        return;
                    }
                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        buttonPlayPause.setImageResource(R.drawable.pause_icon);
                    }

                    // Starts the once-a-second progress loop now that the length is known.
                    primarySeekBarProgressUpdater();
                    buttonPlayPause.setOnClickListener(playPauseClickListener);
                    pb.setVisibility(View.GONE);
                    buttonPlayPause.setVisibility(View.VISIBLE);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // prepare() is synchronous and can block while the source loads, hence the
                        // background thread; a missing extra or a bad source throws here and
                        // leaves prepared false.
                        mediaPlayer.setDataSource(audioSource = getIntent().getExtras().getString("videoid"));
                        mediaPlayer.prepare();
                        prepared = true;
                    } catch (Exception e) {
                        // The exception is only logged here; onPostExecute tells the user.
                        NotificationUtils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();

        }
    };

    View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on the player's real state, not on the icon shown.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                isPause = false;
                buttonPlayPause.setImageResource(R.drawable.pause_icon);
            } else {
                isPause = true;
                mediaPlayer.pause();
                buttonPlayPause.setImageResource(R.drawable.play_icon);
            }
            // Updates the bar at once; after a resume this also restarts the repeating update,
            // which ends by itself while paused.
            primarySeekBarProgressUpdater();
        }
    };

    /**
     * The button's clicks go to playClickListener and playPauseClickListener, not here.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.SeekBarTestPlay) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Divides before multiplying: for a 245,678 ms track at progress 50, 245678 / 100
                // = 2456, times 50 gives 122,800 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch as well, so its thumb still moves.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the icon resets; the listener stays the play/pause toggle, so the next tap goes
        // through start() again.
        buttonPlayPause.setImageResource(R.drawable.play_icon);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs 0–100 while the bar's max is 99, so a fully buffered track fills the bar.
        seekBarProgress.setSecondaryProgress(percent);
    }

    private void primarySeekBarProgressUpdater() {
        // Example: at 30,000 ms into a 120,000 ms track, 30000f / 120000 = 0.25, times 100 gives
        // progress 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Reschedules itself only while playing, so a pause or completion ends the loop after at
        // most one more run.
        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(progressUpdate, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            // Stops playback before the activity finishes, so it does not go on after leaving.
            mediaPlayer.stop();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

    }

    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            buttonPlayPause.setImageResource(R.drawable.play_icon);
            // The time of this pause, which the screen-off receiver compares with the current
            // time.
            SharedPreferencesUtil.savePreferences(activity, "P", "" + System.currentTimeMillis());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Undoes the pause made in onPause, unless the user paused by hand.
        if (!isPause) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    buttonPlayPause.setImageResource(R.drawable.pause_icon);
                }
            }
        }

        super.onResume();
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        // Clears the saved pause time along with the receiver that reads it.
        SharedPreferencesUtil.deletePreferences(activity, "P");
        // The player is released; a prepare still under way never reaches onPostExecute, and a
        // pending progress update is dropped, so neither touches the released player.
        if (prepareTask != null) {
            prepareTask.cancel(false);
        }
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }
}
