/*
 * Tests the first action stage, reached as a player reaches it: the user row's past is set to
 * "12", the story's 試練を受ける button is tapped, and the intent it starts is opened as ActionActivity.
 * The main looper only advances when a test calls idle, so the countdown in result, the target
 * moves and the switch to the result screen happen only then. The millisecond counts are chosen
 * just past one-second ticks. Media info is registered in setUp so that the stage and story can
 * create their players.
 */
package com.app.reneed.orgawong;

import static com.app.reneed.orgawong.Play.follow;
import static com.app.reneed.orgawong.Play.idle;
import static com.app.reneed.orgawong.Play.opened;
import static com.app.reneed.orgawong.Play.story;
import static com.app.reneed.orgawong.Play.tap;
import static com.app.reneed.orgawong.Play.text;
import static com.app.reneed.orgawong.Play.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StageTest {

    @Before
    public void setUp() {
        // Needed before any screen creates a MediaPlayer; every raw sound then reports a minute's
        // length.
        Play.registerMedia();
    }

    /** The first stage, reached from the story as the app reaches it. */
    private static ActionActivity firstStage() {
        StoryActivity story = story("12");
        tap(story, "試練を受ける");
        return follow(story, ActionActivity.class);
    }

    @Test
    public void theStageShowsItsGridClockAndMovingTarget() {
        ActionActivity stage = firstStage();
        GridLayout grid = stage.findViewById(R.id.action_grid);
        // The stage has four tiles, and the grid is checked to be square within one pixel.
        assertEquals(4, grid.getChildCount());
        assertTrue(stage.findViewById(R.id.action_game).getBackground() instanceof BitmapDrawable);
        assertEquals(grid.getHeight(), grid.getWidth(), 1);
        // A short idle lets the first tick run: the clock shows 20 and a target tile is tinted.
        idle(10);
        assertEquals("20", text(stage, R.id.result));
        int target = stage.target;
        assertNotNull(stage.imgSq[target].getColorFilter());

        // (target + 1) % 4 is always a different tile, e.g. target 3 gives tile 0. A tap there
        // marks nothing and starts no animation.
        stage.imgSq[(target + 1) % 4].performClick();
        assertEquals(0, stage.targetOn[(target + 1) % 4]);
        assertNull(stage.imgSq[(target + 1) % 4].getAnimation());
        stage.imgSq[target].performClick();
        assertEquals(1, stage.targetOn[target]);
        assertNotNull(stage.imgSq[target].getAnimation());
        // After one second the clock reads 19 and a new target, not yet hit, is tinted.
        idle(1000);
        assertEquals("19", text(stage, R.id.result));
        assertEquals(0, stage.targetOn[stage.target]);
        assertNotNull(stage.imgSq[stage.target].getColorFilter());
    }

    @Test
    public void clearingEveryTileShowsTheTimeAndGoesOnPastTheStage() {
        ActionActivity stage = firstStage();
        idle(10);
        // Four target taps, each followed by 800 ms: 10 + 4 × 800 = 3210 ms, which the result
        // screen shows as 3sec.
        for (int tile = 0; tile < 4; tile++) {
            stage.imgSq[stage.target].performClick();
            idle(800);
        }
        ClearActivity clear = follow(stage, ClearActivity.class);
        assertEquals("Clear！", text(clear, R.id.game_result));
        assertEquals("預かり屋の試練：3sec", text(clear, R.id.score));
        assertEquals("▼進む", text(clear, R.id.goway));

        // Going on saves past "14" and reopens the story at that row.
        clear.findViewById(R.id.goway).performClick();
        assertEquals("14", user("past"));
        assertEquals("「やるじゃないか、あなたさん。」", text(follow(clear, StoryActivity.class), R.id.textBar));
    }

    @Test
    public void runningOutOfTimeReplaysTheStoryIntoTheSameStage() {
        ActionActivity stage = firstStage();
        // 21000 ms runs past the 20-second clock, so the stage opens the result screen as
        // GameOver.
        idle(21000);
        ClearActivity over = follow(stage, ClearActivity.class);
        assertEquals("GameOver", text(over, R.id.game_result));
        assertEquals("▼再挑戦！", text(over, R.id.goway));

        // Retry sets past back to "12", the row before the stage, so the same button opens the
        // same stage again, named ch021.
        over.findViewById(R.id.goway).performClick();
        assertEquals("12", user("past"));
        StoryActivity story = follow(over, StoryActivity.class);
        tap(story, "試練を受ける");
        assertEquals("ch021", opened(story, ActionActivity.class).getStringExtra("GCHARA"));
    }

    @Test
    public void bgmTogglesAndExitClosesTheStage() {
        ActionActivity stage = firstStage();
        assertEquals("BGM ON", text(stage, R.id.bgm));
        // Each toggle relabels the button and writes the bgm flag, "0" or "1", into the user row.
        stage.findViewById(R.id.bgm).performClick();
        assertEquals("BGM OFF", text(stage, R.id.bgm));
        assertEquals("0", user("bgm"));
        stage.findViewById(R.id.bgm).performClick();
        assertEquals("BGM ON", text(stage, R.id.bgm));
        assertEquals("1", user("bgm"));

        stage.findViewById(R.id.exit).performClick();
        assertTrue(stage.isFinishing());
    }

    @Test
    public void comingBackShowsThePausePopupAndItsTapResumesTheClock() {
        StoryActivity story = story("12");
        tap(story, "試練を受ける");
        // The controller is kept so the test can drive the stage through leaving and returning.
        ActivityController<ActionActivity> controller =
                Robolectric.buildActivity(ActionActivity.class, opened(story, ActionActivity.class)).setup();
        ActionActivity stage = controller.get();
        // 2010 ms covers two ticks: 20 to 18.
        idle(2010);
        assertEquals("18", text(stage, R.id.result));

        controller.pause().stop();
        // Three seconds spent stopped leave the clock at 18, and the return shows the pause popup.
        idle(3000);
        controller.restart().start().resume();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, more looper time does not move the clock.
        idle(3000);
        assertEquals("18", text(stage, R.id.result));

        // A tap on the popup's text closes it and restarts the clock: 1010 ms later it reads 17.
        popup.getContentView().findViewById(R.id.pause).performClick();
        assertFalse(popup.isShowing());
        idle(1010);
        assertEquals("17", text(stage, R.id.result));

        // A tap outside the popup dismisses it, and the clock runs on as after a tap on its text.
        controller.pause().stop().restart().start().resume();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        // 1100 ms after the dismissal, one more tick gives 16.
        idle(1100);
        assertEquals("16", text(stage, R.id.result));
    }
}
