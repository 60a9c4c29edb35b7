/*
 * Background task that connects to the FTP server, logs in, moves to the register directory and
 * opens a retrieval of MAC.txt without reading from it. onPostExecute then stores the client in
 * mFTPClient and logs. Errors are only printed.
 */
package com.belneria.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class FtpTask extends AsyncTask<Void, Void, FTPClient> {

    public MainActivity MainAc = new MainActivity();
    String host = "ftp.saunalahti.fi", user = "ftp_user", pass ="FTP_PASSWORD";

    int port = 21;
    FTPClient mFTPClient;

    Context context;

    FtpTask(Context cntx, FTPClient ftp) {
        context = cntx;
        mFTPClient = ftp;
    }

    @Override
    protected FTPClient doInBackground(Void... params) {
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(host, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.changeWorkingDirectory("/public_html/Sanakirja/");
            ftpClient.changeWorkingDirectory("/public_html/Sanakirja/");
            ftpClient.retrieveFileStream("MAC.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The client is returned whether the connection succeeded or not.
        return ftpClient;
    }

    @Override
    protected void onPostExecute(FTPClient result) {
         Log.v("FTPTask", "FTP connection complete");//shows in logcat
         mFTPClient=result;
    }
}
