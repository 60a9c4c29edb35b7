/*
 * Screen that joins the typed username and password with '|' and starts an FtpActivate task, which
 * looks up that key in a remote register and binds this device to it. The task reports its outcome
 * by writing into the TextView passed to it, not through this activity's fields. The other methods
 * are helpers: reading and writing small private status files, switching the StrictMode thread
 * policy around disk or network work done on the calling thread, reading the device MAC, uploading
 * mac_users, and showing a message dialog.
 */
package com.belneria.dictionary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

public class Activate extends AppCompatActivity {

    public FTPClient mFTPClient = null;
    public FileOutputStream outputStream = null;
    public FileInputStream IStream = null;
    /**
     * Aktivoi treats the value 7 as meaning this device is already activated and does not contact
     * the server.
     */
    public int SHUT;
    public MainActivity MainAc = new MainActivity();
    /**
     * Copied once from MainAc when the activity is constructed; WriteActivatedUser uses it as a
     * file name.
     */
    public String ActivDir = MainAc.ActivDir;
    public String DemoDir = "DemoUser2";
    public int STATUS = 0;
    /**
     * Holds the "user|password" key built in Aktivoi; it is what FtpActivate searches for in each
     * register line.
     */
    public String user_pass = "";
    /**
     * Same value 10 that FtpActivate stores in OpenUser2 after a successful activation and that
     * ReadActivation compares against.
     */
    public int ActLuku = 10;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar's back arrow only finishes this activity; no result is returned to the
        // caller.
        setContentView(R.layout.activity_activate);

        Toolbar myChildToolbar = findViewById(R.id.mytoolbar);
        myChildToolbar.setNavigationIcon(R.drawable.arrow);
        myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ------------------------------------- //

        TextView text = findViewById(R.id.textMessage);

    }

    /** Kutsutaan kun painetaan Aktivoi*/
    public void Aktivoi(View view) {
        MainActivity MainAc = new MainActivity();
        String ActivDir = MainAc.ActivDir;

        EditText editUser = (EditText) findViewById(R.id.editText_user);
        EditText editEmail = (EditText) findViewById(R.id.editText_password);
        TextView tw = (TextView) findViewById(R.id.textMessage);

        String pass = editUser.getText().toString()+"|"+editEmail.getText().toString();
        user_pass = pass;

        //-----------------------------Testataan onko aktivoitu---------------------//

        if (SHUT == 7) {
            // Status 5 is neither 1 nor 2, so pressing OK closes only the dialog and leaves this
            // screen open.
            Message("This device has already been activated!",5);
        } else {
            //----------------Activations file update ------------------//
            FtpActivate ftpActivate = new FtpActivate(Activate.this, tw,  outputStream, IStream, user_pass);
            // execute returns at once and runs the FTP work on a background thread. The STATUS
            // read on the next line is this activity's own field, not the task's result; the
            // outcome appears later in tw.
            ftpActivate.execute();
            int UusiLuku = STATUS;
        }
    }


//****************************************************************************************************//
//***********************************       READ ACTIVATION     **************************************//
//****************************************************************************************************//
    //***********************     FUNCTION FOR   READ ACTIVATION     **************************//
    public int ReadSatus() {
        // Parses the first line of the private file Status, which FtpActivate resets to 0 at the
        // start of each run. A missing file, an empty file (readLine gives null) or non-numeric
        // text throws and yields 0.
        int Luku;
        // Relaxes StrictMode so the file read on this thread is not flagged; Enable_thread below
        // tightens it again.
        Disable_thread();
        try {
            FileInputStream fis = Activate.this.openFileInput("Status");
            InputStreamReader ISR = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(ISR);
            String rivi=reader.readLine();
            Luku = Integer.valueOf(rivi);
        } catch (Exception e) {
            return 0;
        }
        Enable_thread();
        return Luku;
    }

    //***********************     FUNCTION FOR   WRITE ACTIVATION     **************************//
    public void WriteActivatedUser(int Luku) {
        // Writes Luku as decimal text into the private file named by ActivDir, replacing any
        // earlier contents; failures are only printed.
        Disable_thread();
        String   Timeout = ActivDir;
        String   OutputData = Integer.toString(Luku);
        FileOutputStream fOut = null;
        try {
            fOut = openFileOutput(Timeout, MODE_PRIVATE);
            fOut.write(OutputData.getBytes());
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Enable_thread();
    }

    //---------------------------------         DISABLE THREAD     --------------------------------//
    public void Disable_thread () {
        // permitAll lets the current thread do disk and network access without StrictMode
        // violations.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    //---------------------------------         ENABLE THREAD     ---------------------------------//
    public void Enable_thread () {
        // detectAll with penaltyDeath makes any later disk or network access on this thread log a
        // violation and then crash the app. Callers must therefore call Disable_thread before such
        // work.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDeath().build();
        StrictMode.setThreadPolicy(policy);
    }



    // ---------------------------------  SELECT MAC / CURRENT DEVICE -----------------------//
    public static String getMACAddress(String interfaceName) {
        // With a name given, only the interface whose name matches it, ignoring case, is used;
        // with null, the first listed interface is used. No match, no hardware address, or any
        // exception gives an empty string.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                // %02X prints a negative byte as its unsigned value, so (byte)0xFF becomes "FF";
                // the bytes {0x0A, 0x1B} give "0A:1B:" before the trailing colon is removed.
                for (byte aMac : mac) buf.append(String.format("%02X:",aMac));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }


    // ------------------------------------------ UPLOAD User file -------------------------------//
    public void Upload_Int_MacFile_to_FTP() {
        // Uploads the private file mac_users, which FtpHandle fills, over the remote MAC.txt.
        // Passive mode makes the client open the data connection. The work runs on the calling
        // thread, which is why the StrictMode policy is relaxed first.
        Disable_thread();
        FTPClient ftpClient = new FTPClient();
        try {
            String host = "ftp.saunalahti.fi";
            String user = "ftp_user";
            String pass ="FTP_PASSWORD";
            int port = 21;

            ftpClient.connect(host, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.changeWorkingDirectory("/public_html/Sanakirja/");
            String filename = "mac_users";

            FileInputStream fip = this.openFileInput(filename);
            ftpClient.storeFile("MAC.txt", fip);
            fip.close();
            ftpClient.disconnect();
            Enable_thread();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //---------------------------------messageBox----------------------------------------------//
    /** Luodaan viestilaatikko */
    public void Message(String viesti, final int STATUS) {
        // Shows a dialog that cannot be cancelled. Its text is parsed as HTML, and any links in it
        // are clickable. The parameter STATUS shadows the field of the same name.
        LayoutInflater inflaten = LayoutInflater.from(this);
        View viewer = inflaten.inflate(R.layout.message, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(viewer);
        TextView text = viewer.findViewById(R.id.textView);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(Html.fromHtml(viesti));

//-----------------Viestilaatikon Ok painikkeen suoritus---------------------------------//
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only 1 and 2 close the whole screen; any other value dismisses just the
                        // dialog.
                        if (STATUS==1 || STATUS==2) {
                        finish();
                        }
                        return;
                    }
                }
            )
            //-----------------ViestiLaatikon Peruuta painikkeen suoritus--------------------------//
            .setNegativeButton("",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
