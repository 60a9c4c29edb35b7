/*
 * Runs the app under Robolectric against an Apache FtpServer that serves a temporary folder seeded
 * with a device list and a user registry. The tests then check what the app reads from and writes
 * to that server. Each test gets a fresh folder and server from the @Before method, and the @After
 * method stops the server. The first test checks that starting the app registers the device once.
 * The second walks the activation screen through its three outcomes.
 */
package com.belneria.dictionary;

import static com.belneria.dictionary.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Ftp;
import standin.Launcher;

@RunWith(RobolectricTestRunner.class)
public class FtpTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FtpServer server;
    private Path macs;
    private Path registry;

    @Before
    public void startServer() throws Exception {
        // Each MAC.txt line holds four |-separated fields: a MAC address, a yyyy:MM:dd date, a
        // flag and an e-mail address. It starts with one other device's line so the appended line
        // can be seen after it.
        macs = Files.createDirectories(folder.getRoot().toPath().resolve("public_html/Sanakirja")).resolve("MAC.txt");
        registry = Files.createDirectories(folder.getRoot().toPath().resolve("public_html/SanakRek")).resolve("Asanakirjarekisteri.txt");
        Files.write(macs, List.of("11:22:33:44:55:66|2024:03:01|NO|xxx@gmail.com"));
        // Registry lines are e-mail|password|MAC|. The first account carries the MAC that the app
        // reports for this device, the same one it writes into MAC.txt. The second account carries
        // the other device's MAC.
        Files.write(registry, List.of("maija@example.com|kissa123|00:00:00:00:00:00|", "matti@example.com|koira456|11:22:33:44:55:66|"));
        server = Ftp.start(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startRegistersTheDeviceOnce() throws Exception {
        // The line is built with today's date in the app's yyyy:MM:dd form, so it matches on
        // whatever day the test runs.
        String line = "00:00:00:00:00:00|" + new SimpleDateFormat("yyyy:MM:dd").format(new Date()) + "|NO|xxx@gmail.com";
        Launcher.launch();
        assertEquals(List.of("11:22:33:44:55:66|2024:03:01|NO|xxx@gmail.com", line), Files.readAllLines(macs));
        // A second launch finds the device already listed and appends nothing, so the file keeps
        // exactly two lines.
        Launcher.launch();
        assertEquals(2, Files.readAllLines(macs).size());
    }

    @Test
    public void activationAnswersEachCase() throws Exception {
        Activity main = Launcher.launch();
        Ui.menu(main, R.id.menu_act);
        Activity activate = Launcher.open(shadowOf(main).getNextStartedActivity());
        // Setting the time to 0 shows later whether the registry was uploaded. The two failed
        // attempts must leave it at 0, and the successful one must change it.
        Files.setLastModifiedTime(registry, FileTime.fromMillis(0));
        assertEquals("No identifiers found. Please check your username (e-mail) and password!",
                activate(activate, "maija@example.com", "wrong"));
        // The credentials are right, but the stored MAC differs from this device's.
        assertEquals("Identities found, but not for this device. Every device requires registration!",
                activate(activate, "matti@example.com", "koira456"));
        assertEquals(0, Files.getLastModifiedTime(registry).toMillis());
        assertEquals("Activation succeeded!", activate(activate, "maija@example.com", "kissa123"));
        assertNotEquals(0, Files.getLastModifiedTime(registry).toMillis()); // uploaded
        // On success the app writes "10" to the private file OpenUser2, the same marker
        // MainScreenTest uses for an activated user.
        assertEquals("10", Ui.file("OpenUser2"));
        // The upload rewrites the registry with the same lines it already had.
        assertEquals(List.of("maija@example.com|kissa123|00:00:00:00:00:00|", "matti@example.com|koira456|11:22:33:44:55:66|"),
                Files.readAllLines(registry));
    }

    /**
     * Fills both fields, clicks the view whose text contains "Activate", settles so the background
     * work and its posted UI updates finish, then reads the message view.
     */
    private static String activate(Activity activate, String user, String password) throws Exception {
        ((EditText) activate.findViewById(R.id.editText_user)).setText(user);
        ((EditText) activate.findViewById(R.id.editText_password)).setText(password);
        Ui.withText(activate, "Activate").performClick();
        Launcher.settle();
        return text(activate, R.id.textMessage);
    }
}
