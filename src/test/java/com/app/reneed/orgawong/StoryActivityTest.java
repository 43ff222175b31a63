/*
 * Tests the story screen, which shows one row of storyTABLE at a time, starting from the past
 * value in the user row of charaTABLE. Play's helpers set past, open the screen and tap the
 * buttons in its button bar by label: ▼ moves to the next row, and named buttons start a stage or
 * pick a branch. The tests check the shown text and images, the music player, and what the screen
 * writes back to the user row and the story table. Media info is registered first so the music
 * player can be created.
 */
package com.app.reneed.orgawong;

import static com.app.reneed.orgawong.Play.follow;
import static com.app.reneed.orgawong.Play.idle;
import static com.app.reneed.orgawong.Play.opened;
import static com.app.reneed.orgawong.Play.storyRows;
import static com.app.reneed.orgawong.Play.story;
import static com.app.reneed.orgawong.Play.tap;
import static com.app.reneed.orgawong.Play.text;
import static com.app.reneed.orgawong.Play.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StoryActivityTest {

    @Before
    public void setUp() {
        Play.registerMedia();
    }

    @Test
    public void eachArrowShowsTheNextRowWithItsBackgroundCharactersAndText() {
        StoryActivity story = story("10");
        // A short idle lets anything the screen posts while opening run before the checks.
        idle(100);
        assertEquals("「目が覚めたかい？」", text(story, R.id.textBar));
        assertEquals("", text(story, R.id.result));
        // On row 10 only the second character slot has an image, and the place label is still
        // empty.
        assertNull(((ImageView) story.findViewById(R.id.chara1)).getDrawable());
        assertNotNull(((ImageView) story.findViewById(R.id.chara2)).getDrawable());
        assertTrue(story.findViewById(R.id.steel).getBackground() instanceof BitmapDrawable);

        // ▼ shows row 11, whose text puts the user row's name, here あなた, before さん, and whose
        // place label reads 預かり屋.
        tap(story, "▼");
        assertEquals("「ようこそ、あなたさん。ここは預かり屋だよ。」", text(story, R.id.textBar));
        assertEquals("預かり屋", text(story, R.id.result));

        tap(story, "▼");
        tap(story, "試練を受ける");
        opened(story, ActionActivity.class);
    }

    @Test
    public void bgmLabelTogglesTheMusicAndSavesTheFlag() {
        StoryActivity story = story("10");
        assertEquals("BGM ON", text(story, R.id.bgm));
        assertTrue(story.songPlayer.isPlaying());

        // The old player is kept so that, after the second toggle, the test can check it was
        // released while a new one plays.
        MediaPlayer stopped = story.songPlayer;
        story.findViewById(R.id.bgm).performClick();
        assertEquals("BGM OFF", text(story, R.id.bgm));
        assertEquals("0", user("bgm"));

        story.findViewById(R.id.bgm).performClick();
        assertEquals("BGM ON", text(story, R.id.bgm));
        assertTrue(story.songPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertEquals("1", user("bgm"));

        // With the flag saved as "0", a new story screen creates no player at all.
        Play.setUser("bgm", "0");
        StoryActivity quiet = story("10");
        assertEquals("BGM OFF", text(quiet, R.id.bgm));
        assertNull(quiet.songPlayer);
    }

    @Test
    public void comingBackReleasesThePlayerThatPauseStoppedAndPlaysAnew() {
        Play.setUser("past", "10");
        ActivityController<StoryActivity> controller =
                Robolectric.buildActivity(StoryActivity.class, new Intent()).setup();
        MediaPlayer stopped = controller.get().songPlayer;

        // Leaving and returning releases the player that was stopped and starts a new one.
        controller.pause().stop().restart().start().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertTrue(controller.get().songPlayer.isPlaying());
    }

    @Test
    public void exitSavesTheShownRowAndTheNextStartShowsItAgain() {
        // From row 1, two ▼ taps show row 3; Exit saves "3" as past, so the next start shows row 3
        // again rather than row 1.
        StoryActivity story = story("1");
        tap(story, "▼");
        tap(story, "▼");
        story.findViewById(R.id.exit).performClick();
        assertTrue(story.isFinishing());
        assertEquals("3", user("past"));

        assertEquals("ある日、一人の旅人が街を訪れた。", text(story(user("past")), R.id.textBar));
    }

    @Test
    public void eachChoiceRemovesTheOtherBranchAndGoesOnIntoItsOwn() {
        // Both rows with a choice are tried with each of their two buttons.
        String[][] choices = {
                // row, button, removed pos, kept pos, first row of the kept branch
                {"20", "街役人からの依頼", "3", "2", "街役人の依頼を受けることにした。"},
                {"20", "踊り子達からの依頼", "2", "3", "踊り子達の依頼を受けることにした。"},
                {"28", "小学校から手掛ける", "6", "5", "まずは小学校へ向かった。"},
                {"28", "美術館を先にしよう", "5", "6", "まずは美術館へ向かった。"},
        };
        for (String[] choice : choices) {
            // Deleting the file makes StoryDatabase import storyTABLE from the csv again, so the
            // branch removed in the previous case is back.
            RuntimeEnvironment.getApplication().deleteDatabase("stdatabase.db");
            StoryActivity story = story(choice[0]);
            assertEquals(2, ((ViewGroup) story.findViewById(R.id.buttonBar)).getChildCount());

            tap(story, choice[1]);
            // The choice deletes every row of the other branch's pos and keeps three rows of its
            // own. Past stays at the choice row, while the text moves to the first row of the kept
            // branch.
            assertEquals(0, storyRows(choice[2]));
            assertEquals(3, storyRows(choice[3]));
            assertEquals(choice[0], user("past"));
            assertEquals(choice[4], text(story, R.id.textBar));
        }
    }

    @Test
    public void theLoadingRowSavesTheNextRowAndTheLoadingScreenOpensIt() {
        // ▼ on row 17 saves 19 as past, so the screen that opens next resumes the story at row 19.
        StoryActivity story = story("17");
        tap(story, "▼");
        assertEquals("19", user("past"));

        LoadingActivity loading = follow(story, LoadingActivity.class);
        // The loading screen animates, and after one second of looper time it opens the story at
        // the saved row.
        assertNotNull(loading.findViewById(R.id.loading).getAnimation());
        idle(1000);
        assertEquals("街には困りごとがあふれていた。",
                text(follow(loading, StoryActivity.class), R.id.textBar));
    }
}
