/*
 * Checks that the app's launcher entry opens the menu and that each menu button shows the expected
 * label and starts the expected screen. The launch intent comes from the package manager, and its
 * component class is built and set up with Robolectric. The shared BUTTONS order from
 * PlayerScreensTest is matched by index with the label and screen arrays here.
 */
package com.velberix;

import static com.velberix.PlayerScreensTest.BUTTONS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensMenuAndEachButtonOpensItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test follows the manifest's launcher entry instead of naming the menu class. If no
        // launcher activity exists, launch is null and the next line throws a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity menu = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        int[] labels = {R.string.datta_bavani, R.string.datta_aarti, R.string.digambara_aarti};
        Class<?>[] screens = {VelbeRix.class, DattaAarti1.class, DattaAarti2.class};
        // BUTTONS, labels and screens are matched by index, so reordering one means reordering all
        // three. getNextStartedActivity removes each intent it returns, so each click is checked
        // on its own.
        for (int i = 0; i < BUTTONS.length; i++) {
            TextView button = menu.findViewById(BUTTONS[i]);
            assertEquals(context.getString(labels[i]), button.getText().toString());
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
