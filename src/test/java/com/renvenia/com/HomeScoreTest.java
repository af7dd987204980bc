package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;

import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The score is saved, shown by the home tab and the recommendation screen, and uploaded with the token. */
public class HomeScoreTest extends HomeSupport {

    @Test
    public void scoreIsSavedShownAndUploaded() {
        login("13900000004");
        MainActivity main = start(MainActivity.class);

        // logged in without a score: the home shortcut asks for it
        Intent ask = click(main, R.id.artificialintelligence);
        // Without a saved score the shortcut passes no "score" extra.
        assertNull(ask.getStringExtra("score"));
        final Activity first = open(ask);
        assertEquals("", text(first, R.id.score));
        click(first, R.id.confirmBtn);
        assertEquals("分数不能为空", lastToast());
        // An empty score is refused and the screen stays open.
        assertFalse(first.isFinishing());
        type(first, R.id.score, "580");
        click(first, R.id.confirmBtn);
        assertTrue(first.isFinishing());
        assertEquals("580", prefs().getString("score"));
        // The upload is done only once post_success turns true.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getBoolean("post_success");
            }
        });
        // The home tab shows the new score.
        assertEquals("580", waitText(main, R.id.scoretv, "580"));
        assertTrue(waitFor(new Callable<Boolean>() { // the home tab asks for its recommendations
            public Boolean call() {
                return tokenUrls().contains("https://edu-api.example/api/colleges/recommanded");
            }
        }));

        // with a score the shortcut opens the recommendation screen; its score row edits the score again
        Intent recommend = click(main, R.id.artificialintelligence);
        assertEquals("IntelligentRecommendationActivity", target(recommend));
        IntelligentRecommendationActivity screen = (IntelligentRecommendationActivity) open(recommend);
        // The recommendation screen shows the saved score in the form "(580)分".
        assertTrue(text(screen, R.id.recordstv).endsWith("(580)分"));
        Activity second = open(click(screen, R.id.recordslayout));
        assertEquals("580", text(second, R.id.score));
        type(second, R.id.score, "612");
        click(second, R.id.confirmBtn);
        // The open recommendation screen updates as soon as the edit is confirmed, without being
        // reopened.
        assertTrue(text(screen, R.id.recordstv).endsWith("(612)分"));
        // post_success is false right after the save and turns true only once the new score is
        // uploaded.
        assertFalse(prefs().getBoolean("post_success")); // uploading
        assertEquals("612", waitText(main, R.id.scoretv, "612"));
        assertTrue(prefs().getBoolean("post_success"));
    }
}
