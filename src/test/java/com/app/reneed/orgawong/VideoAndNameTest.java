/*
 * Tests the story's hand-offs to the opening video, the name entry and the ending video. A video's
 * end is simulated by calling its VideoView's completion listener through the shadow, so no frames
 * play. Each test then follows the intents that the screens start and checks what they leave in
 * the user row and the story table.
 */
package com.app.reneed.orgawong;

import static com.app.reneed.orgawong.Play.follow;
import static com.app.reneed.orgawong.Play.opened;
import static com.app.reneed.orgawong.Play.story;
import static com.app.reneed.orgawong.Play.storyRows;
import static com.app.reneed.orgawong.Play.tap;
import static com.app.reneed.orgawong.Play.text;
import static com.app.reneed.orgawong.Play.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VideoAndNameTest {

    @Before
    public void setUp() {
        Play.registerMedia();
    }

    private static void finishVideo(Activity screen, int id) {
        // VideoActivity's listener does not use its MediaPlayer argument, so null is passed.
        shadowOf((VideoView) screen.findViewById(id)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void rowEightPlaysTheOpeningVideoAndThenOpensTheNameEntry() {
        StoryActivity story = story("7");
        // ▼ on row 8 pauses the story's music and opens the opening video.
        tap(story, "▼");
        assertFalse(story.songPlayer.isPlaying());

        VideoActivity video = follow(story, VideoActivity.class);
        finishVideo(video, R.id.opVideo);
        // At the video's end past is "9", and the story opened from there goes straight on to the
        // name entry.
        assertEquals("9", user("past"));

        StoryActivity nextStory = follow(video, StoryActivity.class);
        opened(nextStory, EditNameActivity.class);
    }

    @Test
    public void nameEntryRefusesAnEmptyNameAndStoresAGivenOne() {
        // The entry screen is opened directly, with no intent extras.
        EditNameActivity entry = Play.start(EditNameActivity.class, null);
        // An empty name turns the label red and keeps the screen open.
        entry.findViewById(R.id.nameButton0).performClick();
        assertEquals(Color.RED, ((TextView) entry.findViewById(R.id.nameText0)).getCurrentTextColor());
        assertFalse(entry.isFinishing());

        ((EditText) entry.findViewById(R.id.nameEdit0)).setText("タロウ");
        entry.findViewById(R.id.nameButton0).performClick();
        StoryActivity story = follow(entry, StoryActivity.class);
        assertEquals("「目が覚めたかい？」", text(story, R.id.textBar));
        // The name is stored in the ch column and shows up in row 11's text before さん.
        assertEquals("タロウ", user("ch"));

        tap(story, "▼");
        assertEquals("「ようこそ、タロウさん。ここは預かり屋だよ。」", text(story, R.id.textBar));
    }

    @Test
    public void theEndingVideoResetsTheStoryAndOpensTheTitle() {
        // A branch is taken first so that pos 3 is empty, which lets the test show that the ending
        // brings it back.
        tap(story("20"), "街役人からの依頼");
        assertEquals(0, storyRows("3"));

        StoryActivity story = story("37");
        tap(story, "▼");
        EdVideoActivity ending = follow(story, EdVideoActivity.class);
        finishVideo(ending, R.id.edVideo);
        // The ending sets past back to "1" and deletes the story database file.
        assertEquals("1", user("past"));
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("stdatabase.db").exists());

        MainActivity title = follow(ending, MainActivity.class);
        title.findViewById(R.id.start).performClick();
        StoryActivity again = follow(title, StoryActivity.class);
        // Start then shows row 1, and the csv import has restored the three pos 3 rows.
        assertEquals("その街は、長い冬に閉ざされていた。", text(again, R.id.textBar));
        assertEquals(3, storyRows("3"));
    }
}
