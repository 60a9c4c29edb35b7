/*
 * Each action ends with Launcher.settle, so background tasks and the work they post to the main
 * thread finish before the test asserts.
 */
package com.belneria.dictionary;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import standin.Launcher;

/** What a user does on the screens, as the tests need it. */
final class Ui {

    private Ui() {
    }

    static void type(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        // Setting the text is what starts the app's lookup. Without settling, the results would
        // not yet be on screen.
        Launcher.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match and throws IndexOutOfBoundsException when no view contains the
        // text.
        return views.get(0);
    }

    static void menu(Activity activity, int item) throws Exception {
        ((Toolbar) activity.findViewById(R.id.mytoolbar)).getMenu().performIdentifierAction(item, 0);
        Launcher.settle();
    }

    static void navigation(Activity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.mytoolbar);
        // Toolbar shows its navigation icon as an ImageButton child, so every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Launcher.settle();
    }

    static String file(String name) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().openFileInput(name)))) {
            // Reads only the first line of the app's private file and throws FileNotFoundException
            // when the file does not exist.
            return in.readLine();
        }
    }
}
