/*
 * Checks the title screen without naming its class. It starts whatever activity the manifest marks
 * as the launcher, then inspects that screen's texts and background and what its two buttons do.
 * Each test launches a fresh screen, and Robolectric records started activities rather than
 * running them, so the Start test reads the intent that was recorded.
 */
package com.app.reneed.orgawong;

import static com.app.reneed.orgawong.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, and its class name is loaded by reflection,
        // so a change of launcher needs no edit here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Window focus is delivered after setup, as on a device once the window shows, so any work
        // the screen does on gaining focus runs before the assertions.
        return Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void titleScreenShowsItsTextAndBackgroundAndStartOpensTheStory() throws Exception {
        Activity title = launch();
        assertEquals("Orgawong", text(title, R.id.title));
        assertEquals("START", text(title, R.id.start));
        assertEquals("EXIT", text(title, R.id.exit));
        assertTrue(title.findViewById(R.id.mainBack).getBackground() instanceof BitmapDrawable);

        // Start must open the story; the recorded intent is only checked, not started.
        title.findViewById(R.id.start).performClick();
        assertEquals(StoryActivity.class.getName(),
                shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitFinishesTheTitleScreen() throws Exception {
        Activity title = launch();
        // Exit is seen to finish the screen through isFinishing, without a lifecycle run.
        title.findViewById(R.id.exit).performClick();
        assertTrue(title.isFinishing());
    }
}
