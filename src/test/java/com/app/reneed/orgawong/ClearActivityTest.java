/*
 * Checks the result screen after a clear of the second stage by opening ClearActivity three times
 * with the extras ActionActivity sends, then reading both the shown texts and the stored best
 * time. The runs go in the order 12, 15 and 9 seconds, so each later assertion depends on the row
 * that the earlier run left in resultTABLE. The last screen is kept as a controller so it can be
 * driven through its back press and teardown.
 */
package com.app.reneed.orgawong;

import static com.app.reneed.orgawong.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ClearActivityTest {

    /** The result screen as ActionActivity opens it after a clear of the second stage. */
    private static ActivityController<ClearActivity> clearIn(long seconds) {
        // STAGE picks the row of resultTABLE, TIME is the elapsed seconds, and TIMESUP false marks
        // a clear rather than a time-out.
        Intent intent = new Intent()
                .putExtra("STAGE", "ch040")
                .putExtra("TIME", seconds)
                .putExtra("TIMESUP", false)
                .putExtra("PAST", "15");
        return Robolectric.buildActivity(ClearActivity.class, intent).setup();
    }

    /**
     * Reads the ch040 row back through ResultDatabase; the count check fails the test if a run
     * added a second row instead of keeping a single one.
     */
    private static int best() {
        try (SQLiteDatabase db = new ResultDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
             Cursor c = db.rawQuery("select time from resultTABLE where stage = ?", new String[]{"ch040"})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theFirstClearIsStoredAndOnlyAFasterOneReplacesIt() {
        ClearActivity first = clearIn(12).get();
        assertEquals("レドの試練：12sec", text(first, R.id.score));
        // With no earlier row there is no best time to show, so Max stays empty while the 12
        // seconds are stored.
        assertEquals("", text(first, R.id.Max));
        assertEquals(12, best());

        // 15 is slower than the stored 12, so no message appears, Max shows 12 and the row keeps
        // 12.
        ClearActivity slower = clearIn(15).get();
        assertEquals("", text(slower, R.id.congratulations));
        assertTrue(text(slower, R.id.Max).startsWith("今までの最短時間：12sec "));
        assertEquals(12, best());

        ActivityController<ClearActivity> faster = clearIn(9);
        // 9 beats 12: the message appears and the row now holds 9, while Max still shows the
        // earlier best of 12.
        assertEquals("タイムを更新しました！", text(faster.get(), R.id.congratulations));
        assertTrue(text(faster.get(), R.id.Max).startsWith("今までの最短時間：12sec "));
        assertEquals(9, best());

        // Leaving asks the ad stand-in for its interstitial: none is loaded, so nothing is shown.
        faster.get().onBackPressed();
        faster.pause().stop().destroy();
        assertTrue(faster.get().isDestroyed());
    }
}
