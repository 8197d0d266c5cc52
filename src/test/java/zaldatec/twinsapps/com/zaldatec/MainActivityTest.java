/*
 * Robolectric tests that drive MainActivity through startup loading, the offline error dialog, the
 * language spinner, both searches, the help and rate buttons, and the static canMakeWord check.
 * Some tests point the words.url system property at another file, and restoreUrl puts it back
 * after each one. The word list fills on another thread, so start and idleWhile poll and idle the
 * main looper before the tests assert. Assertions read MainActivity's static pb1 and output views.
 */
package zaldatec.twinsapps.com.zaldatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read once when the class loads, so restoreUrl can undo a test that redirects the property to
     * a temp file or a missing path; otherwise later tests would load the wrong list.
     */
    static final String WORDS = System.getProperty("words.url");

    @After
    public void restoreUrl() {
        System.setProperty("words.url", WORDS);
    }

    // Starts MainActivity as the launcher does and waits until the stub's twelve words are in
    static MainActivity start() throws InterruptedException {
        // Builds the activity from the launcher intent, then polls every 10 ms for up to 500
        // rounds (about 5 s). It returns even if fewer than twelve words arrived and leaves the
        // failure to the test's assertions.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int i = 0; i < 500 && activity.bgWordList.size() < 12; i++) {
            Thread.sleep(10);
        }
        // Runs whatever the loader posted to the main thread, such as hiding the progress bar,
        // before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Runs the main looper until busy turns false, for at most five seconds
    static void idleWhile(BooleanSupplier busy) throws InterruptedException {
        // The condition is checked before each sleep, so this returns at once when nothing is
        // pending. After 500 rounds it just returns, and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 500 && busy.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String search(MainActivity activity, int button, String letters) {
        EditText input = activity.findViewById(R.id.input);
        input.setText(letters);
        // Gives the input focus before the click, as a user typing into it would.
        shadowOf(activity).setCurrentFocus(input);
        activity.findViewById(button).performClick();
        // Reads the static output view shared across activity instances, so the result comes from
        // the activity built by the latest start.
        return MainActivity.output.getText().toString();
    }

    static void choose(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        // Idling lets the spinner's selection listener run, so labels and buttons are switched
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startLoadsTheListAndHidesTheProgressBar() throws Exception {
        MainActivity activity = start();
        assertEquals(Arrays.asList("а", "аз", "за", "азбука", "бук", "куба", "бака", "дума", "мода", "лак", "кал", "кула"),
                activity.bgWordList);
        idleWhile(() -> MainActivity.pb1.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, MainActivity.pb1.getVisibility());
        // No dialog should appear when the list loads.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstWordHidesTheProgressBarOnTheMainThread() throws Exception {
        // An empty file yields no words, so the bar stays up until the test adds one by hand.
        File empty = File.createTempFile("words", ".txt");
        empty.deleteOnExit();
        System.setProperty("words.url", empty.toURI().toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, MainActivity.pb1.getVisibility());

        // The first word arrives; the bar hides only once the main thread runs
        activity.bgWordList.add("аз");
        // Added from the test thread; after 200 ms the bar is still visible because the change is
        // applied only when the main looper runs.
        Thread.sleep(200);
        assertEquals(View.VISIBLE, MainActivity.pb1.getVisibility());
        idleWhile(() -> MainActivity.pb1.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, MainActivity.pb1.getVisibility());
    }

    @Test
    public void offlineStartShowsAnErrorThatOnlyOkCloses() {
        // Same base address with a file that does not exist, so the load fails and the error
        // dialog appears.
        System.setProperty("words.url", WORDS.replace("words.txt", "missing.txt"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, MainActivity.pb1.getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.internet_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.error),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Back does not dismiss it; only the positive button closes the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK finishes the activity rather than just closing the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spinnerSwitchesLabelsAndButtons() throws Exception {
        MainActivity activity = start();
        TextView tv1 = activity.findViewById(R.id.tv1);
        assertEquals("Отговори", tv1.getText().toString());

        // Position 1 is the English setting.
        choose(activity, 1);
        assertEquals("Answers:", tv1.getText().toString());
        assertEquals("(lowercase letters without space)", ((TextView) activity.findViewById(R.id.txthint2)).getText().toString());
        assertEquals("Enter the letters", ((EditText) activity.findViewById(R.id.input)).getHint().toString());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.btn1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn2));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.button2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.button2_eu));

        choose(activity, 0);
        assertEquals("Отговори", tv1.getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn1));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.btn2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.button2));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.button2_eu));
    }

    @Test
    public void bulgarianSearchListsEveryWordTheLettersSpell() throws Exception {
        MainActivity activity = start();
        // The letters give а×2, з, б×2, у, к. So "бака" fits by using both а's, while "кула" fails
        // for lack of л. Empty input adds a prompt to the no-words text.
        assertEquals("а, аз, за, азбука, бук, куба, бака", search(activity, R.id.btn1, "азбукаб"));
        assertEquals("Няма намерени думи. \n\nВъведете букви!", search(activity, R.id.btn1, ""));
        assertEquals("Няма намерени думи.", search(activity, R.id.btn1, "хщ"));
    }

    @Test
    public void englishSearchListsTheSameWords() throws Exception {
        MainActivity activity = start();
        choose(activity, 1);
        // English results put ", " after every word, including the last one.
        assertEquals("а, аз, за, азбука, бук, куба, бака, ", search(activity, R.id.btn2, "азбукаб"));
        assertEquals("Please enter letters", search(activity, R.id.btn2, ""));
    }

    @Test
    public void helpButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = start();
        // Parallel arrays: index i pairs each button with the screen it opens and the text that
        // screen shows.
        Class<?>[] screens = {help.class, help_eu.class};
        int[] buttons = {R.id.button2, R.id.button2_eu};
        int[] texts = {R.string.help_text, R.string.help_text_eu};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());

            android.app.Activity screen = Robolectric.buildActivity(
                    screens[i].asSubclass(android.app.Activity.class), started).setup().get();
            // Takes the first child of the content frame and compares it with the help text the
            // screen should show.
            TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(screen.getString(texts[i]), text.getText().toString());
        }
    }

    @Test
    public void rateButtonReportsAFailedRequest() throws Exception {
        // With the review service unbindable, the in-app review request fails and the activity
        // shows its failure toast.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        MainActivity activity = start();
        activity.findViewById(R.id.imageButton).performClick();
        // Waits until any toast appears, since the failure is reported asynchronously.
        idleWhile(() -> ShadowToast.getLatestToast() == null);
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void canMakeWordCountsEachLetter() {
        // The first argument is the available letters and the second is the word; each letter may
        // be used only as often as it occurs.
        assertTrue(MainActivity.canMakeWord("tea", "eat"));
        // "tea" has one e, so "tee" fails; "teae" has two, so it passes.
        assertFalse(MainActivity.canMakeWord("tea", "tee"));
        assertTrue(MainActivity.canMakeWord("teae", "tee"));
        assertFalse(MainActivity.canMakeWord("tea", "tax"));
        // An empty word needs no letters and is always possible.
        assertTrue(MainActivity.canMakeWord("tea", ""));
    }
}
