/*
 * Checks each toolbar menu item. Activate opens the Activate screen, and its arrow finishes it.
 * Register shows a dialog carrying the registration link. Help opens ohje, and its arrow finishes
 * it. Update starts an ACTION_VIEW intent for the web page. Activate and Register are fired both
 * through the toolbar menu (Ui.menu) and through Robolectric's options-menu click, and both routes
 * must give the same result.
 */
package com.belneria.dictionary;

import static com.belneria.dictionary.Ui.menu;
import static com.belneria.dictionary.Ui.navigation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Launcher;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void activateOpensTheActivationScreenAndItsArrowClosesIt() throws Exception {
        Activity main = Launcher.launch();
        menu(main, R.id.menu_act);
        // The menu only starts an intent, so the test builds the activity that intent names in
        // order to work with it.
        Activity activate = Launcher.open(shadowOf(main).getNextStartedActivity());
        assertTrue(activate instanceof Activate);
        navigation(activate);
        assertTrue(activate.isFinishing());
        shadowOf(main).clickMenuItem(R.id.menu_act); // the options menu too
        // This route checks only the started intent's target class.
        assertEquals(Activate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerShowsTheRegistrationLink() throws Exception {
        Activity main = Launcher.launch();
        menu(main, R.id.menu_reg);
        assertEquals("http://dictionary.example/SanakRek/Asanakrek.php", link(ShadowDialog.getLatestDialog()));
        shadowOf(main).clickMenuItem(R.id.menu_reg); // the options menu too
        assertEquals("http://dictionary.example/SanakRek/Asanakrek.php", link(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void helpOpensTheHelpScreenAndItsArrowClosesIt() throws Exception {
        Activity main = Launcher.launch();
        menu(main, R.id.help);
        Activity help = Launcher.open(shadowOf(main).getNextStartedActivity());
        assertTrue(help instanceof ohje);
        // findViewsWithText matches any view whose text contains the phrase, ignoring case.
        assertTrue(Ui.withText(help, "direction button").isShown());
        navigation(help);
        assertTrue(help.isFinishing());
    }

    @Test
    public void updateOpensTheWebPage() throws Exception {
        Activity main = Launcher.launch();
        menu(main, R.id.update);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // No activity is opened here, since the intent names a web address rather than a screen of
        // the app.
        assertEquals("http://dictionary.example/AndroidDictionary.html", web.getDataString());
    }

    /**
     * Requires the dialog to be showing and returns the address of the first URLSpan in its
     * textView. If the text holds no link, the array access throws.
     */
    private static String link(Dialog dialog) {
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.textView)).getText();
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }
}
