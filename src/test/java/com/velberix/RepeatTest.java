/*
 * Tests each player screen's repeat panel: entering a count and pressing Play to replay the track,
 * leaving the field empty, and closing the panel without playing. It shares open, idle, player and
 * TRACK_MS with PlayerScreensTest, so each screen uses a 3000 ms track and the test reads the
 * player of the screen opened last. Replays are counted as the "Repeat" toasts shown while the
 * looper is advanced well past the track's end.
 */
package com.velberix;

import static com.velberix.PlayerScreensTest.BUTTONS;
import static com.velberix.PlayerScreensTest.TRACK_MS;
import static com.velberix.PlayerScreensTest.idle;
import static com.velberix.PlayerScreensTest.open;
import static com.velberix.PlayerScreensTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepeatTest {
    /** Opens the repeat panel, types the text and presses Play. */
    private static void playWithCount(Activity screen, String count) {
        // Opening the panel must show layout_repeat and Play must hide it again, so the count is
        // typed between those two clicks.
        screen.findViewById(R.id.tv_repeat).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_repeat).getVisibility());
        ((EditText) screen.findViewById(R.id.et_number_repeat)).setText(count);
        screen.findViewById(R.id.tv_play).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_repeat).getVisibility());
    }

    /** Lets the track play to its end and returns how many "Repeat" toasts that took. */
    private static int playToEnd() {
        int before = ShadowToast.shownToastCount();
        // Ten track lengths is 30000 ms of looper time, enough for the counts used here to run
        // out. After that the player must have stopped.
        idle(10L * TRACK_MS);
        assertFalse(player.isPlaying());
        // Only toasts shown during this call are counted, so those from earlier steps do not leak
        // in.
        int repeats = ShadowToast.shownToastCount() - before;
        if (repeats > 0) {
            assertEquals("Repeat", ShadowToast.getTextOfLatestToast());
        }
        return repeats;
    }

    @Test
    public void countReplaysTrackAndWorksAgainInSameScreen() throws Exception {
        for (int button : BUTTONS) {
            Activity screen = open(button).get();
            playWithCount(screen, "2");
            assertTrue(player.isPlaying());
            // A count of 2 gives two Repeat toasts. After a pause, entering 2 again on the same
            // screen must give two again.
            assertEquals(2, playToEnd());

            screen.findViewById(R.id.tv_push).performClick();
            playWithCount(screen, "2");
            assertEquals(2, playToEnd());
        }
    }

    @Test
    public void emptyTextKeepsTheCount() throws Exception {
        for (int button : BUTTONS) {
            Activity screen = open(button).get();
            playWithCount(screen, "1");
            screen.findViewById(R.id.tv_push).performClick();
            // Empty text after an earlier count of 1 still gives one repeat, so the last count
            // entered is kept.
            playWithCount(screen, "");
            assertEquals(1, playToEnd());
        }
    }

    @Test
    public void closingPanelWithTextSaysPleasePlayAndHidesKeyboard() throws Exception {
        for (int button : BUTTONS) {
            Activity screen = open(button).get();
            EditText input = screen.findViewById(R.id.et_number_repeat);
            InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            screen.findViewById(R.id.tv_repeat).performClick();
            input.setText("3");
            // The keyboard is shown on the field before the panel closes, so the test can see that
            // closing hides it.
            keyboard.showSoftInput(input, 0);
            // A second tv_repeat click closes the panel. With text in the field, it shows "Please
            // Play" instead of starting playback.
            screen.findViewById(R.id.tv_repeat).performClick();
            assertEquals(View.GONE, screen.findViewById(R.id.layout_repeat).getVisibility());
            assertEquals("Please Play", ShadowToast.getTextOfLatestToast());
            assertFalse(shadowOf(keyboard).isSoftInputVisible());

            screen.findViewById(R.id.tv_play).performClick();
            // Play pressed after the panel closed gives no repeats, so text typed without pressing
            // Play inside the panel is not taken as a count.
            assertEquals(0, playToEnd());
        }
    }
}
