package com.app.reneed.orgawong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Test helpers: the user row, the screens that one screen opens, and the story's buttons. */
final class Play {

    private Play() {
    }

    /**
     * The host's part: lets MediaPlayer.create find the raw sounds, as a device's decoder would.
     * A minute long, so that no looping song ends within a test (each end adds to the looper).
     */
    static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static SQLiteDatabase chara() {
        return new CharaDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static SQLiteDatabase story() {
        return new StoryDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void setUser(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        try (SQLiteDatabase db = chara()) {
            db.update("charaTABLE", values, "nob = ?", new String[]{"user"});
        }
    }

    static String user(String column) {
        try (SQLiteDatabase db = chara(); Cursor c = db.query("charaTABLE", new String[]{column},
                "nob = ?", new String[]{"user"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static int storyRows(String pos) {
        try (SQLiteDatabase db = story(); Cursor c = db.query("storyTABLE", null, "pos = ?",
                new String[]{pos}, null, null, null)) {
            return c.getCount();
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The story from the title screen's Start, at the user row's past. */
    static StoryActivity story(String past) {
        setUser("past", past);
        return start(StoryActivity.class, new Intent());
    }

    /** The intent that the screen started last, checked to open the given screen. */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the given one started, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, opened(from, screen));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the story's button with this label (▼ on a plain row). */
    static void tap(Activity story, String label) {
        ViewGroup bar = story.findViewById(R.id.buttonBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (((TextView) button).getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
