/*
 * Plays one bundled track and lets the user pause it, replay it a chosen number of times and
 * change the music volume. onCreate binds the views, creates a single MediaPlayer and attaches
 * click listeners that all share that player and the repeatCount field. The play listener reads
 * the repeat count only while the repeat panel is open. The completion listener restarts the track
 * until its own counter reaches that count. The pause and title listeners also show the
 * interstitial, and onDestroy releases the player.
 */
package com.velberix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Screen that plays one bundled aarti track. It has play and pause, an optional repeat count, a
 * pop-up volume bar, a banner ad and an interstitial ad. It reuses the VelbeRix layout with a
 * different header background and title.
 */
public class DattaAarti1 extends AppCompatActivity {
    ImageView playButton, pauseButton, repeatButton, volumeButton;
    AppCompatImageView gujaratiButton, hindiButton;
    MediaPlayer mediaPlayer;
    RelativeLayout topLayout;
    AppCompatEditText repeatCountInput;
    AppCompatTextView titleView;
    LinearLayout repeatLayout;
    /**
     * Number of extra replays after the first play. The play button sets it from the text field,
     * and the completion listener reads it and clears it.
     */
    int repeatCount = 0;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Stays null until onCreate looks it up, which is why setupVolumeControl has to be called
     * after that lookup.
     */
    private SeekBar volumeSeekBar = null;
    /**
     * Assigned in setupVolumeControl and read afterwards by the seek bar listener on every change.
     */
    AudioManager audioManager;
    /**
     * Scales the seek bar to the music stream's volume range and keeps the bar and the stream in
     * step. Any exception, including one from a still-null seek bar, is printed and swallowed, and
     * the bar is then left without a listener.
     */
    private void setupVolumeControl() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));//getting the maximum value for seekbar
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));// getting the current value for seekbar
            //adding listener to seekbar
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress maps one to one onto the stream's volume index. For example, with a
                    // maximum of 15, dragging to 7 sets index 7. Flag 0 asks for no system volume
                    // panel and no feedback sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The Handler is created on the main thread, so the delayed hide runs on the
                    // UI thread.
                    // hide the volume bar shortly after the user lets go
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            volumeSeekBar.setVisibility(View.GONE);
                        }
                    }, 800);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the keyboard opened for repeatCountInput by using that field's window token. The
     * activity argument only supplies the system service.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(repeatCountInput.getWindowToken(), 0);
    }
    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below has to exist in this layout. Otherwise findViewById
        // returns null and the first call on that view throws.
        setContentView(R.layout.activity_datta_bavani);
        // The ads library is initialised with the app id from resources before either ad requests
        // anything.
        MobileAds.initialize(this, getResources().getString(R.string.admonAppId));
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        volumeSeekBar = findViewById(R.id.seekBar1);
        // The pause button and both title buttons show this same interstitial object again later.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialId));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.show();
        volumeButton = findViewById(R.id.tv_volume);
        // create returns a player that is already prepared, so the play button can call start
        // directly with no prepare step.
        mediaPlayer = MediaPlayer.create(this, R.raw.aarti);
        topLayout = findViewById(R.id.layout_top);
        topLayout.setBackground(getResources().getDrawable(R.drawable.datta_aarti_one_header));
        repeatButton = findViewById(R.id.tv_repeat);
        playButton = findViewById(R.id.tv_play);
        pauseButton = findViewById(R.id.tv_push);
        gujaratiButton = findViewById(R.id.tv_gujarati);
        hindiButton = findViewById(R.id.tv_hindi);
        titleView = findViewById(R.id.tv_velbeRix);
        repeatCountInput = findViewById(R.id.et_number_repeat);
        repeatLayout = findViewById(R.id.layout_repeat);
        // The screen opens with the same title that the gujaratiButton sets.
        titleView.setText(getResources().getString(R.string.aartiguj));
       // Closing an open repeat panel here commits its text to repeatCount. An empty field keeps
       // the earlier count. The button then swaps to pause.
       playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatLayout.getVisibility() == View.VISIBLE) {
                    repeatLayout.setVisibility(View.GONE);
                    String repeatText = repeatCountInput.getText().toString();
                    if (!repeatText.isEmpty()) {
                        // Parsed as a decimal integer. For example, "2" gives two replays after
                        // the first play, so the track is heard three times.
                        repeatCount = Integer.parseInt(repeatText);
                    }
                }
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.reset();
                }
            }
        });
        // Pausing only when the player is playing means a later start resumes from the same
        // position rather than from the beginning.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialAd.show();
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });
        // A one-element array lets the anonymous listener update a counter, because Java only lets
        // it capture effectively final locals. The counter lives as long as the listener.
        final int[] playCount = {0};
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Trace with repeatCount 2. The first end sees 0 < 2, restarts and counts 1. The
                // second end sees 1 < 2, restarts and counts 2. The third end sees 2 < 2 fail, so
                // both values go back to 0 and playback stops.
                if (playCount[0] < repeatCount) {
                    Toast.makeText(DattaAarti1.this, "Repeat", Toast.LENGTH_LONG).show();
                    mediaPlayer.start();
                    playCount[0]++;
                } else {
                    // Clearing the count and the replay counter makes the next completion end
                    // playback and lets a later count start from zero.
                    repeatCount = 0;
                    playCount[0] = 0;
                }
            }
        });
        // Toggles the repeat panel. Closing it here does not read the field, because the count is
        // only taken when play is pressed, so a non-empty field just gets a reminder toast. The
        // keyboard is hidden whether the panel opens or closes.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatLayout.getVisibility() == View.GONE) {
                    repeatLayout.setVisibility(View.VISIBLE);
                } else {
                    repeatLayout.setVisibility(View.GONE);
                    if (!repeatCountInput.getText().toString().isEmpty()) {
                        Toast.makeText(DattaAarti1.this, "Please Play", Toast.LENGTH_LONG).show();
                    }
                }
                hideKeyboard(DattaAarti1.this);
            }
        });
        // Each title button shows the interstitial and swaps the title between the two string
        // resources. Playback is not touched.
        gujaratiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialAd.show();
                titleView.setText(getResources().getString(R.string.aartiguj));
            }
        });
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               interstitialAd.show();
                titleView.setText(getResources().getString(R.string.aartihin));
            }
        });
        // Has to run after volumeSeekBar is assigned, otherwise the null field makes setup fail
        // inside its try block.
        setupVolumeControl();
        // This only reveals the bar. The bar hides itself 800 ms after a drag ends.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeSeekBar.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * After release the player cannot be used again, so each new instance of this screen builds
     * its own player in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
