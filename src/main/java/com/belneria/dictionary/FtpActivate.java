/*
 * Background task that downloads the remote user register and copies it line by line into the
 * private file dic_users. For each line containing the user|password key, it decides whether this
 * device's wlan0 MAC claims an unbound slot, is already bound, or the slot belongs to another
 * device. STATUS carries that decision from doInBackground to onPostExecute, which shows a
 * matching message. Only a new binding uploads the rewritten copy back over the register. A new or
 * existing binding also stores ActLuku in OpenUser2, and Status is reset to 0 before any network
 * work.
 */
package com.belneria.dictionary;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

public class FtpActivate extends AsyncTask<Void, Void, String> {

    MainActivity mainActivity = new MainActivity();
    Activate aktiv = new Activate();
    String host = "ftp.saunalahti.fi", user = "ftp_user", pass ="FTP_PASSWORD";
    /**
     * 0 means no line matched, 1 newly bound, 2 already bound to this device, 3 bound to a
     * different device.
     */
    int STATUS=0;
    Context context;
    int port = 21;
    String ActivDir;
    TextView textView;
    String rivi = "";
    FTPClient ftpClient = new FTPClient();
    FileOutputStream outputStream1;
    FileInputStream IStream;
    String us_pass;
    int ActLuku = 10;
    boolean Dic_user_found = false;

    /**
     * The FileInputStream argument is not kept, and outputStream1 is replaced in doInBackground
     * before it is written.
     */
    FtpActivate(Context cntx, TextView tw, FileOutputStream outputStream, FileInputStream input, String pass) {
        context = cntx;
        textView = tw;
        outputStream1 = outputStream;
        us_pass = pass;
    }

    @Override
    protected String doInBackground(Void... params) {
        String mac = getMACAddress("wlan0");
        if (mac=="") {
            // A failed lookup is replaced by the zero address, so the MAC comparisons below still
            // have a value.
            mac = "00:00:00:00:00:00";
        }
        // Reset before connecting, so a run that fails early leaves Status at 0.
        WriteStatus(0);
        char lf = 10;

        try {
            ftpClient.connect(host, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
              ftpClient.changeWorkingDirectory("/public_html/SanakRek/");
            InputStream inputStream = ftpClient.retrieveFileStream("Asanakirjarekisteri.txt");
            InputStreamReader INSTRW = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(INSTRW);

            // Opening in private mode truncates dic_users. Every register line is written back
            // below, so the file ends up as a full copy of the register, with at most the matched
            // line changed.
            outputStream1 = context.openFileOutput("dic_users", context.MODE_PRIVATE);
            while ((rivi = reader.readLine()) != null) {
                // readLine strips line terminators, so this check always appends lf; each line in
                // the copy ends with exactly one newline.
                if (TextUtils.indexOf(rivi, lf)==-1) {
                    rivi=rivi+lf;
                }
                // Reassigned on every line, and each matching line overwrites STATUS, so when
                // several lines match, the last one decides the result.
                Dic_user_found = TextUtils.indexOf(rivi, us_pass) >-1;
                if (Dic_user_found) {
                    // Rivin viimeinen kenttä sisältää laitteen MAC-osoitteen
                    int PikaLoppu = rivi.length();
                    int PikaAlku = TextUtils.lastIndexOf(rivi, '|', PikaLoppu-3);
                    String koetaulu = rivi.substring(PikaAlku + 1, PikaLoppu - 2);
                    int EkaLuku = TextUtils.indexOf(koetaulu, "00:00:00:00:00:00");
                    int VikaLuku = TextUtils.indexOf(koetaulu, mac);
                    // A zero address in the field marks an unbound slot, and it takes priority
                    // even if this device's MAC is also present.
                    if (EkaLuku > -1) {
                        rivi = rivi.substring(0,PikaAlku + 1) + mac + "|" + lf;
                        outputStream1.write(rivi.getBytes());                 // Tallennetaan uusi

                        STATUS = 1;
                        WriteActivatedUser(ActLuku);
                    } else {
                        // A slot that is already bound is copied unchanged. It counts as a
                        // reactivation only if it holds this device's MAC.
                        outputStream1.write(rivi.getBytes());                 // Tallennetaan vanha
                        if (VikaLuku > -1) {
                            STATUS = 2;
                            WriteActivatedUser(ActLuku);
                        }
                        if (VikaLuku == -1) {
                            STATUS = 3;
                        }
                    }
                } else {
                    if (TextUtils.indexOf(rivi, lf)==-1) {
                        rivi=rivi+lf;
                    }
                    outputStream1.write(rivi.getBytes());                 // Tallennetaan vanha
                }
            }
            reader.close();
            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
// Nyt ladataan tarvittaessa
        if (STATUS==1) {
            // Only a new binding makes dic_users differ from the server copy, so only then does it
            // replace Asanakirjarekisteri.txt.
            this.Upload_Int_MacFile_to_FTP();
        }

          // The return value is not used; onPostExecute reads STATUS instead.
          return "ffff";
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground, so it may touch textView.
        if (STATUS==0) {
            textView.setText("No identifiers found. Please check your username (e-mail) and password!");
        }
        if (STATUS==1) {
            textView.setText("Activation succeeded!");
        }
        if (STATUS==2) {
            textView.setText("Reactivation succeeded!");
        }
        if (STATUS==3) {
            textView.setText("Identities found, but not for this device. Every device requires registration!");
        }
    }


    //***********************Write User file **************************//
    public void WriteActivatedUser(int Luku) {
        // Overwrites the private file OpenUser2 with Luku as text; ReadActivation reads it back.
        String   Timeout = "OpenUser2";
        String   OutputData = Integer.toString(Luku);

        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(Timeout, Context.MODE_PRIVATE);
            fOut.write(OutputData.getBytes());
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //***********************Write Status user file **************************//
    public void WriteStatus(int Luku) {
        // Overwrites the private file Status with Luku as text; Activate.ReadSatus reads it back.
        String   Timeout = "Status";
        String   OutputData = Integer.toString(Luku);

        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(Timeout, Context.MODE_PRIVATE);
            fOut.write(OutputData.getBytes());
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------ UPLOAD Mac file -------------------------------//
    public void Upload_Int_MacFile_to_FTP() {
        // Opens its own connection and uploads the local dic_users over the remote register file.
        FTPClient ftpClient = new FTPClient();
        try {
            String host = "ftp.saunalahti.fi";
            String user = "ftp_user";
            String pass ="FTP_PASSWORD";
            int port = 21;

            ftpClient.connect(host, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.changeWorkingDirectory("/public_html/SanakRek/");
            String filename = "dic_users";

            FileInputStream fip = context.openFileInput(filename);
            ftpClient.storeFile("Asanakirjarekisteri.txt", fip);
            fip.close();
            ftpClient.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------  SELECT MAC / CURRENT DEVICE -----------------------//
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("%02X:",aMac));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }




    //---------------------------------messageBox----------------------------------------------//
    /** Luodaan viestilaatikko */
    public void Message(String viesti, final int STATUS) {
        // Same dialog as Activate.Message, but OK only closes it, because there is no activity
        // here to finish. It needs a context that can host a dialog.
        LayoutInflater inflaten = LayoutInflater.from(context);
        View viewer = inflaten.inflate(R.layout.message, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(viewer);
        TextView text = viewer.findViewById(R.id.textView);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(Html.fromHtml(viesti));

//-----------------Viestilaatikon Ok painikkeen suoritus---------------------------------//
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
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
