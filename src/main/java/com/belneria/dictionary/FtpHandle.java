/*
 * Background task that downloads the remote MAC.txt and copies it into the private file mac_users.
 * If no line contains this device's wlan0 MAC, it appends a new record and uploads the file back
 * over MAC.txt. User_found carries the scan's result to the upload decision. An IOException during
 * the download returns an empty string and skips the upload.
 */
package com.belneria.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

public class FtpHandle extends AsyncTask<Void, Void, String> {

   public MainActivity MainAc = new MainActivity();
   String host = "ftp.saunalahti.fi", user = "ftp_user", pass ="FTP_PASSWORD";
    Context context;
  /**
   * Once set by any matching line, it stays true for the rest of the run.
   */
  boolean User_found = false;
    int port = 21;
    int PastMoths = 0;
    String rivi = "";
    String   filename = "mac_users";
    FTPClient ftpClient = new FTPClient();
    FileOutputStream outputStream1;
    FileInputStream IStream;

    FtpHandle(Context cntx, FileOutputStream outputStream, FileInputStream input) {
        context = cntx;
        outputStream1 = outputStream;
        IStream = input;
   }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        String mac = getMACAddress("wlan0");
        if (mac=="") {
            mac = "00:00:00:00:00:00";
        }

        // Holds this task instance's monitor for the whole download-then-upload sequence; other
        // instances are not blocked.
        synchronized(this) {
            try {
                ftpClient.connect(host, port);
                ftpClient.login(user, pass);
                ftpClient.enterLocalPassiveMode();
                ftpClient.changeWorkingDirectory("/public_html/Sanakirja/");
                ftpClient.changeWorkingDirectory("/public_html/Sanakirja/");
                InputStream inputStream = ftpClient.retrieveFileStream("MAC.txt");
                InputStreamReader INSTRW = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(INSTRW);

              char lf = 10 ;
                // Private mode truncates mac_users, so it is rebuilt from the downloaded lines.
                outputStream1 = context.openFileOutput(filename, Context.MODE_PRIVATE);
                while ((rivi = reader.readLine()) != null) {
                    // readLine removes terminators, so lf is always appended here.
                    if (TextUtils.indexOf(rivi, lf)==-1) {
                        rivi=rivi+lf;
                    }
                    outputStream1.write(rivi.getBytes());                 // Tallennetaan
                    // A substring match, so the MAC counts as found wherever it appears in a line.
                    if (TextUtils.indexOf(rivi, mac)>-1) {
                        User_found = true;
                    }
                }
                if (!User_found) {
                    Calendar cal = Calendar.getInstance();
                    String todate = new SimpleDateFormat("yyyy:MM:dd").format(cal.getTime());
                    // The new record is MAC|date|NO|contact, with the date as year, month and day
                    // separated by ':'. It is written without a trailing newline.
                    rivi = mac+"|"+todate+"|NO|xxx@gmail.com";
                    outputStream1.write(rivi.getBytes());                 // Tallennetaan
                }
                // Closed before the upload, so the file is complete when Upload_Int_MacFile_to_FTP
                // reads it.
                outputStream1.close();
                reader.close();
                ftpClient.disconnect();
             } catch (IOException e) {
            e.printStackTrace();
             return "";
            }
            // The upload happens only when a record was appended; otherwise the server copy is
            // already up to date.
            if (!User_found) {
                Upload_Int_MacFile_to_FTP();
            }
        }
        return "Download complete...";
    }
    // --------------------------------   GET MAC ADDRESS   --------------------------------------//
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





    // ------------------------------------------ UPLOAD Mac file -------------------------------//
    public void Upload_Int_MacFile_to_FTP() {
        // Opens its own connection and uploads the local mac_users over the remote MAC.txt.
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

            FileInputStream fip = context.openFileInput(filename);
            ftpClient.storeFile("MAC.txt", fip);
            fip.close();
            ftpClient.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
