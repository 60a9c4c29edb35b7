/*
 * Drives the main dictionary screen under Robolectric, covering initial views, the activation
 * marker, lookups in both directions, the direction button, stepping through matches, the
 * extra-information screen, pinch zoom and typed command words. A lookup happens by typing into
 * editText and settling. Results are read from txtVastaus (translation) and foundWord (matched
 * entry). The ksuunta field gives the direction: it is 1 after an English word and 0 after a
 * Finnish one.
 */
package com.belneria.dictionary;

import static com.belneria.dictionary.Ui.file;
import static com.belneria.dictionary.Ui.menu;
import static com.belneria.dictionary.Ui.navigation;
import static com.belneria.dictionary.Ui.text;
import static com.belneria.dictionary.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Launcher;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsFromTheLauncherEntryWithItsViews() throws Exception {
        Activity main = Launcher.launch();
        assertTrue(main instanceof MainActivity);
        // All these views are visible at start. The information button stays invisible until extra
        // information is turned on and a word that has some is found.
        for (int id : new int[] {R.id.mytoolbar, R.id.toolbar_title, R.id.editText, R.id.cmdVaihto, R.id.foundWord,
                R.id.txtVastaus, R.id.textView5}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, main.findViewById(R.id.button_translate).getVisibility());
    }

    @Test
    public void activationStatusShowsOnlyForAnActivatedUser() throws Exception {
        // With no OpenUser2 file, textView5 is empty. After "10" is written it shows ".", and a
        // fresh launch is needed to see it.
        assertEquals("", text(Launcher.launch(), R.id.textView5));
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("OpenUser2", Context.MODE_PRIVATE)) {
            out.write("10".getBytes());
        }
        assertEquals(".", text(Launcher.launch(), R.id.textView5));
    }

    @Test
    public void anEnglishWordShowsItsTranslationInColour() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        type(main, "house");
        // The translation is styled text, so it is read as Spanned. "house" yields three
        // comma-separated meanings and three colour spans.
        Spanned shown = (Spanned) ((TextView) main.findViewById(R.id.txtVastaus)).getText();
        assertEquals("talo, rakennus, asuintalo", shown.toString());
        assertEquals(3, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        assertEquals("HOUSE", text(main, R.id.foundWord));
        assertEquals(1, main.ksuunta);
    }

    @Test
    public void aFinnishWordSwitchesTheDirectionByItself() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        type(main, "talo"); // TALON begins alike on the English side
        assertEquals("house", text(main, R.id.txtVastaus));
        assertEquals("TALO", text(main, R.id.foundWord));
        // The direction moves to Finnish-to-English on its own, and typing "dog" moves it back to
        // 1.
        assertEquals(0, main.ksuunta);
        type(main, "dog");
        assertEquals(1, main.ksuunta);
        type(main, "kissa"); // nothing begins alike on the English side
        assertEquals("cat", text(main, R.id.txtVastaus));
        assertEquals(0, main.ksuunta);
    }

    @Test
    public void prefixesNumbersAndUnknownWords() throws Exception {
        Activity main = Launcher.launch();
        // A prefix shows the first entry that begins with it. For "ho" that is HOME, ahead of
        // HORSE and HOUSE.
        type(main, "ho");
        assertEquals("HOME", text(main, R.id.foundWord));
        assertEquals("koti", text(main, R.id.txtVastaus));
        type(main, "100");
        // A number shows its Finnish and English words, separated by "; ".
        assertEquals("sata; hundred", text(main, R.id.txtVastaus));
        type(main, "qqqq");
        assertEquals("No results", text(main, R.id.txtVastaus));
    }

    @Test
    public void directionButtonSwitchesAndSearchesAgain() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        // In English-to-Finnish, "ale" gives "olut (ale)". Pressing cmdVaihto sets ksuunta to 0
        // and reruns the same text, which now matches Finnish "ale" and shows "sale".
        type(main, "ale");
        assertEquals("olut (ale)", text(main, R.id.txtVastaus));
        main.findViewById(R.id.cmdVaihto).performClick();
        assertEquals(0, main.ksuunta);
        // The button's background tracks the direction: fi_en for 0, en_fi for 1.
        assertEquals(R.drawable.fi_en, shadowOf(main.findViewById(R.id.cmdVaihto).getBackground()).getCreatedFromResId());
        assertEquals("sale", text(main, R.id.txtVastaus));
        main.findViewById(R.id.cmdVaihto).performClick();
        assertEquals(R.drawable.en_fi, shadowOf(main.findViewById(R.id.cmdVaihto).getBackground()).getCreatedFromResId());
        ((TextView) main.findViewById(R.id.txtVastaus)).setText("");
        // After the translation is cleared, the Translate button reruns the lookup for the current
        // text.
        Ui.withText(main, "Translate").performClick();
        assertEquals("olut (ale)", text(main, R.id.txtVastaus));
    }

    @Test
    public void toolbarStepsToTheNextAndPreviousMatch() throws Exception {
        Activity main = Launcher.launch();
        type(main, "ho");
        Toolbar toolbar = main.findViewById(R.id.mytoolbar);
        // Entries step in the order HOME, HORSE, HOUSE. The logo icon and the title each move one
        // match forward, and the navigation arrow moves one back, so HOUSE returns to HORSE.
        MainActivity.getToolbarLogoIcon(toolbar).performClick();
        assertEquals("HORSE", text(main, R.id.foundWord));
        main.findViewById(R.id.toolbar_title).performClick();
        assertEquals("HOUSE", text(main, R.id.foundWord));
        navigation(main);
        assertEquals("HORSE", text(main, R.id.foundWord));
        assertEquals("hevonen", text(main, R.id.txtVastaus));
    }

    @Test
    public void extraInformationShowsOnlyWhenTurnedOn() throws Exception {
        // The information button depends on the Info_Search menu items. Before ON, a word with
        // information leaves it hidden. OFF hides it at once, and it stays hidden for later
        // lookups.
        Activity main = Launcher.launch();
        View info = main.findViewById(R.id.button_translate);
        type(main, "seela");
        assertEquals(View.INVISIBLE, info.getVisibility());
        menu(main, R.id.Info_Search_ON);
        type(main, "seela");
        assertEquals("Seela (a woman's name)", text(main, R.id.txtVastaus));
        assertEquals(View.VISIBLE, info.getVisibility());

        info.performClick();
        // Clicking the button starts the messages screen with the text in EXTRA_MESSAGE. That
        // screen colours two parts of it and turns the address into a URLSpan link.
        Activity messages = Launcher.open(shadowOf(main).getNextStartedActivity());
        Spanned shown = (Spanned) ((TextView) messages.findViewById(R.id.textView)).getText();
        assertEquals("Seela is a Finnish woman's name.\nName day: 28 January.\nMore: http://dictionary.example/", shown.toString());
        assertEquals(2, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        assertEquals("http://dictionary.example/", shown.getSpans(0, shown.length(), URLSpan.class)[0].getURL());
        navigation(messages);
        assertTrue(messages.isFinishing());
        // The message is passed in directly, without a lookup.
        Intent plain = new Intent(main, messages.class).putExtra(MainActivity.EXTRA_MESSAGE, "Room #5");
        assertEquals("Room #5", text(Launcher.open(plain), R.id.textView)); // a '#' with no link end

        menu(main, R.id.Info_Search_OFF);
        assertEquals(View.INVISIBLE, info.getVisibility());
        type(main, "seela");
        assertEquals(View.INVISIBLE, info.getVisibility());
    }

    @Test
    public void pinchOnTheTranslationScalesItsText() throws Exception {
        Activity main = Launcher.launch();
        TextView translation = main.findViewById(R.id.txtVastaus);
        float before = translation.getTextSize();
        long now = SystemClock.uptimeMillis();
        translation.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_DOWN, 100, 400));
        translation.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_MOVE, 50, 450)); // the pinch begins
        translation.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_MOVE, 0, 500));
        // The fingers spread from 300 to 400 to 500 apart. The text size must end exactly 2
        // larger, not in proportion to the spread.
        assertEquals(before + 2, translation.getTextSize(), 0.01);
    }

    @Test
    public void typedCommandsWriteTheirFiles() throws Exception {
        Activity main = Launcher.launch();
        type(main, "DOACTIVATE");
        assertEquals("10", file("OpenUser2"));
        type(main, "UNACTIVATE");
        assertEquals("0", file("OpenUser2"));
        type(main, "RESETDEMO");
        assertEquals(new SimpleDateFormat("yyyy:M").format(new Date()), file("A_secure"));
    }

    /**
     * Builds one two-pointer event with ids 0 and 1 at the given x positions and y fixed at 100.
     * Down time and event time are the same, so every event belongs to one gesture.
     */
    private static MotionEvent pinch(long time, int action, float x1, float x2) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x1, x2};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The arguments after the coordinates are meta and button state 0, x and y precision 1,
        // and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
