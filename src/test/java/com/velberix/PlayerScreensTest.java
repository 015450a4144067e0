/*
 * Drives the three player screens through Robolectric the way a user reaches them: by clicking a
 * menu button and building the activity from the intent that click started. open installs a media
 * info provider that gives every data source a TRACK_MS-long track. It also installs a create
 * listener that stores each new MediaPlayer in the static player field, so tests inspect the
 * player of the screen opened last. idle advances the main looper's clock, which the volume-bar
 * hide delay and RepeatTest rely on. The tests cover track, title and header choice, play and
 * pause toggling, language buttons, volume, ad logging and player release.
 */
package com.velberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    /** The menu's buttons, in the order VelbeRix, DattaAarti1, DattaAarti2. */
    static final int[] BUTTONS = {R.id.btn_daatBavani, R.id.btn_aarti1, R.id.btn_aarti2};
    /**
     * Length reported for every track. RepeatTest multiplies it so a track has surely finished.
     */
    static final int TRACK_MS = 3000;
    /** The player that the last opened screen created. */
    static MediaPlayer player;

    /** Opens a player screen the way the app does: from the menu's button. */
    static ActivityController<? extends Activity> open(int button) throws Exception {
        // The provider and listener are set on each call, so they are in place before the opened
        // screen creates its player. MediaInfo(TRACK_MS, 0) gives a 3000 ms track with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Each created MediaPlayer overwrites player, so after open it refers to the newest
        // screen's player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        Activity menu = Robolectric.setupActivity(SelectAarti.class);
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // setup runs the lifecycle through create, start and resume, so the returned screen is
        // visible and has already made its player.
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by exactly millis and runs the delayed posts
        // that fall due, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String title(Activity screen) {
        // Every screen shows its title in the same tv_velbeRix view, so one helper serves all
        // three.
        return ((TextView) screen.findViewById(R.id.tv_velbeRix)).getText().toString();
    }

    @Test
    public void eachScreenPlaysAndPausesItsOwnTrack() throws Exception {
        // Entry i of each array describes the screen opened by BUTTONS[i].
        int[] tracks = {R.raw.velberix, R.raw.aarti, R.raw.digambara_aarti};
        int[] titles = {R.string.datta_bavani, R.string.aartiguj, R.string.digambara_aarti};
        int[] headers = {0, R.drawable.datta_aarti_one_header, R.drawable.datta_aarti_two_header};
        for (int i = 0; i < BUTTONS.length; i++) {
            Activity screen = open(BUTTONS[i]).get();
            assertEquals(tracks[i], shadowOf(player).getSourceResId());
            assertEquals(screen.getString(titles[i]), title(screen));
            assertEquals(headers[i],
                    shadowOf(screen.findViewById(R.id.layout_top).getBackground()).getCreatedFromResId());
            View play = screen.findViewById(R.id.tv_play);
            View pause = screen.findViewById(R.id.tv_push);
            // Only the play control shows before playback. Each click then swaps the visibility of
            // the two controls.
            assertEquals(View.GONE, pause.getVisibility());

            play.performClick();
            assertTrue(player.isPlaying());
            assertEquals(View.GONE, play.getVisibility());
            assertEquals(View.VISIBLE, pause.getVisibility());

            pause.performClick();
            // The shadow state is checked instead of isPlaying, so a stopped or reset player would
            // fail here.
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
            assertEquals(View.VISIBLE, play.getVisibility());
            assertEquals(View.GONE, pause.getVisibility());
        }
    }

    @Test
    public void languageButtonsSetTheTitle() throws Exception {
        Activity velbeRix = open(R.id.btn_daatBavani).get();
        // The first screen goes Gujarati then Hindi and the second Hindi then Gujarati, so each
        // first click moves the title away from its starting text.
        velbeRix.findViewById(R.id.tv_gujarati).performClick();
        assertEquals(velbeRix.getString(R.string.chalisaguj), title(velbeRix));
        velbeRix.findViewById(R.id.tv_hindi).performClick();
        assertEquals(velbeRix.getString(R.string.chalisa), title(velbeRix));

        Activity aarti1 = open(R.id.btn_aarti1).get();
        aarti1.findViewById(R.id.tv_hindi).performClick();
        assertEquals(aarti1.getString(R.string.aartihin), title(aarti1));
        aarti1.findViewById(R.id.tv_gujarati).performClick();
        assertEquals(aarti1.getString(R.string.aartiguj), title(aarti1));

        Activity aarti2 = open(R.id.btn_aarti2).get();
        // The third screen hides both language buttons, so nothing is clicked there.
        assertEquals(View.GONE, aarti2.findViewById(R.id.tv_gujarati).getVisibility());
        assertEquals(View.GONE, aarti2.findViewById(R.id.tv_hindi).getVisibility());
    }

    @Test
    public void volumeBarSetsMusicVolumeAndHidesAfterRelease() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        for (int button : BUTTONS) {
            // Volume 4 is set before the screen opens, so the bar's starting progress can be seen
            // to mirror the current music stream volume.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
            Activity screen = open(button).get();
            SeekBar bar = screen.findViewById(R.id.seekBar1);
            assertEquals(View.GONE, bar.getVisibility());
            screen.findViewById(R.id.tv_volume).performClick();
            assertEquals(View.VISIBLE, bar.getVisibility());
            // The bar runs from 0 to the stream's maximum, so progress maps one to one onto volume
            // steps: setting 9 reads back 9 from the audio manager.
            assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
            assertEquals(4, bar.getProgress());

            bar.setProgress(9);
            assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            // setProgress does not end a touch, so the test calls onStopTrackingTouch itself to
            // start the hide timer.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            // At 799 ms the bar is still shown, and one more millisecond hides it, which pins the
            // hide delay at 800 ms after release.
            idle(799);
            assertEquals(View.VISIBLE, bar.getVisibility());
            idle(1);
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void adsAreInitializedLoadedAndShown() throws Exception {
        for (int button : BUTTONS) {
            // Logs are cleared so each screen's MobileAds and InterstitialAd lines are counted
            // alone.
            ShadowLog.reset();
            Activity screen = open(button).get();
            // MobileAds.initialize logs "initialize" plus the app id. InterstitialAd.show logs
            // "show" plus the unit id, but only after loadAd. The log lines therefore record the
            // screen's ad calls in order.
            assertEquals(List.of("initialize " + screen.getString(R.string.admonAppId)), messages("MobileAds"));
            TextView banner = screen.findViewById(R.id.adView);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("Ad", banner.getText().toString());
            String shown = "show " + screen.getString(R.string.interstitialId);
            assertEquals(List.of(shown), messages("InterstitialAd"));

            // Play adds no interstitial show and pause adds one. On screens with language buttons,
            // each language click adds another: 1 at open, plus 1 for pause, plus 2 gives 4.
            screen.findViewById(R.id.tv_play).performClick();
            assertEquals(1, messages("InterstitialAd").size());
            screen.findViewById(R.id.tv_push).performClick();
            assertEquals(List.of(shown, shown), messages("InterstitialAd"));
            if (button != R.id.btn_aarti2) {
                screen.findViewById(R.id.tv_gujarati).performClick();
                screen.findViewById(R.id.tv_hindi).performClick();
                assertEquals(4, messages("InterstitialAd").size());
            }
        }
    }

    private static List<String> messages(String tag) {
        // Keeps only the message text of the given tag's entries, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void closingScreenReleasesPlayer() throws Exception {
        for (int button : BUTTONS) {
            ActivityController<? extends Activity> screen = open(button);
            screen.get().findViewById(R.id.tv_play).performClick();
            // The screen is played, then paused, stopped and destroyed. END is the MediaPlayer
            // state after release.
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
