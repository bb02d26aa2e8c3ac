/*
 * Robolectric checks of QuizPlay: a full ten-question round, quitting early through back, and
 * closing the scorecard while a question is still pending. Answers are found by matching the shown
 * clue against the bundled country.json. Time is driven by the main looper's clock, so the tests
 * rely on the delays QuizPlay posts between questions.
 */
package com.iw.worldccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /**
     * Runs every main-looper task that falls due within millis, moving the clock forward.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The option holding the answer, after checking that it answers the question shown. */
    private static Button rightOption(QuizPlay quiz) throws Exception {
        String kind = text(quiz.getWindow(), R.id.value);
        // "capital of this" is tested before "capital", which would match both capital forms;
        // anything that is neither a flag nor a capital question falls to the currency-to-country
        // form. keys[0] is the field the clue comes from, and keys[1] is the field that rightans
        // must equal.
        String[] keys = kind.contains("flag") ? new String[] {"S.No.", "Country Name"}
                : kind.contains("capital of this") ? new String[] {"Country Name", "Capital"}
                : kind.contains("capital") ? new String[] {"Capital", "Country Name"}
                : kind.contains("currency of this") ? new String[] {"Country Name", "Currency"}
                : new String[] {"Currency", "Country Name"};
        ImageView flag = quiz.findViewById(R.id.flagdata);
        // A visible flag is the clue: its resource entry name minus the first letter (c78 gives
        // 78) is matched against S.No.; otherwise the parameter text is the clue.
        String shown = flag.getVisibility() == View.VISIBLE
                ? quiz.getResources().getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId()).substring(1)
                : text(quiz.getWindow(), R.id.parameter);
        JSONArray countries = new JSONObject(new String(quiz.getAssets().open("country.json").readAllBytes(),
                StandardCharsets.UTF_8)).getJSONArray("array");
        // The check passes if any country pairs the clue with rightans, which tests both the
        // question and its stored answer.
        boolean fits = false;
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            fits |= country.getString(keys[0]).equals(shown) && country.getString(keys[1]).equals(quiz.rightans);
        }
        assertTrue(kind + " " + shown + ": " + quiz.rightans, fits);
        for (int id : new int[] {R.id.op1, R.id.op2, R.id.op3}) {
            if (text(quiz.getWindow(), id).equals(quiz.rightans)) {
                return quiz.findViewById(id);
            }
        }
        throw new AssertionError("no option holds " + quiz.rightans);
    }

    private static Button wrongOption(QuizPlay quiz) {
        for (int id : new int[] {R.id.op1, R.id.op2, R.id.op3}) {
            if (!text(quiz.getWindow(), id).equals(quiz.rightans)) {
                return quiz.findViewById(id);
            }
        }
        // Reached only if all three options read rightans, in which case op1 is right, not wrong.
        return quiz.findViewById(R.id.op1);
    }

    private static int backgroundOf(Button option) {
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    private static void pressBack(QuizPlay quiz) {
        // Back is acted on at key up after a tracked key down, so both events are sent.
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tenQuestionsThenTheScorecard() throws Exception {
        QuizPlay quiz = Robolectric.setupActivity(QuizPlay.class);
        idle(2000);
        int right = 0;
        for (int q = 1; q <= 10; q++) {
            assertEquals(q + "/10", text(quiz.getWindow(), R.id.qtncnter));
            // Odd questions get the right option and even ones a wrong one, so five are right and
            // the card should read 50%.
            Button pick = q % 2 == 1 ? rightOption(quiz) : wrongOption(quiz);
            boolean isRight = pick.getText().toString().equals(quiz.rightans);
            right += isRight ? 1 : 0;
            assertEquals(R.drawable.roundnormal, backgroundOf(pick));
            pick.performClick();
            // Repeat clicks, on the same option or another one, must not change the first pick's
            // colour or toast.
            if (q == 1) {
                pick.performClick();
                wrongOption(quiz).performClick();
            }
            assertEquals(isRight ? R.drawable.roundright : R.drawable.roundwrong, backgroundOf(pick));
            assertEquals(isRight ? "Right Answer" : "Wrong Answer", ShadowToast.getTextOfLatestToast());
            // The answered question stays for 3900 ms and the next one is shown by 4000 ms, which
            // pins the gap between them.
            idle(3900);
            assertEquals(q + "/10", text(quiz.getWindow(), R.id.qtncnter));
            idle(100);
        }
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("10", text(card.getWindow(), R.id.tq));
        assertEquals("" + right, text(card.getWindow(), R.id.rq));
        assertEquals("" + (10 - right), text(card.getWindow(), R.id.wq));
        // right * 10 equals the percentage only because there are exactly ten questions.
        assertEquals(right * 10 + "%", text(card.getWindow(), R.id.perres));
        card.findViewById(R.id.close).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backAsksToQuitNoPlaysOnYesShowsTheScoreSoFar() throws Exception {
        QuizPlay quiz = Robolectric.setupActivity(QuizPlay.class);
        idle(2000);
        rightOption(quiz).performClick();
        idle(4000);
        pressBack(quiz);
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.no).performClick();
        assertFalse(quit.isShowing());
        assertFalse(quiz.isFinishing());
        // This answers question 2 wrongly; after the gap, question 3 is shown but not answered.
        wrongOption(quiz).performClick();
        idle(4000);
        assertEquals("3/10", text(quiz.getWindow(), R.id.qtncnter));

        pressBack(quiz);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // Quitting counts the shown question 3 as asked and wrong: 3 asked, 1 right, 2 wrong, and
        // 1/3 shows as 33%.
        assertEquals("3", text(card.getWindow(), R.id.tq));
        assertEquals("1", text(card.getWindow(), R.id.rq));
        assertEquals("2", text(card.getWindow(), R.id.wq));
        assertEquals("33%", text(card.getWindow(), R.id.perres));
        card.findViewById(R.id.close).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void closingTheScorecardBeforeTheNextQuestionLeavesNothingPending() throws Exception {
        ActivityController<QuizPlay> controller = Robolectric.buildActivity(QuizPlay.class).setup();
        QuizPlay quiz = controller.get();
        idle(2000);
        rightOption(quiz).performClick();
        pressBack(quiz);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Back comes before the 4000 ms gap ends, so a next-question task is pending; after
        // closing and destroying, idling past it must open no new dialog.
        controller.pause().stop().destroy();
        Dialog card = ShadowDialog.getLatestDialog();
        idle(4000);
        assertEquals(card, ShadowDialog.getLatestDialog());
    }
}
