/*
 * Stand-in for Android's launcher, with Robolectric as the host: starts the FTP stand-in on a copy
 * of stubs/ftproot, launches the activity that the manifest marks as launcher, prints what the
 * main screen shows and then the server's MAC.txt. Run: mvn -q test -Dtest=Launcher
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the app as Android does: the launcher entry of the manifest, then its first frames. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        settle();
        return activity;
    }

    /** Creates the activity that an intent of the app names, as Android would. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the app's background tasks end, then runs what they posted to the main thread. */
    public static void settle() throws Exception {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Path root = Files.createTempDirectory("ftproot");
        try (Stream<Path> files = Files.walk(Path.of("stubs/ftproot"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Files.copy(from, root.resolve(Path.of("stubs/ftproot").relativize(from).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        FtpServer server = Ftp.start(root.toFile());
        try {
            show(launch().getWindow().getDecorView(), "");
            System.out.println("MAC.txt on the FTP stand-in:");
            System.out.println(Files.readString(root.resolve("public_html/Sanakirja/MAC.txt")));
        } finally {
            server.stop();
        }
    }

    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
