/*
 * Background task that writes kestoMin as decimal text into the private file named by
 * ActivDirectory, replacing its contents; failures are only printed. It does the same storage step
 * as Activate.WriteActivatedUser, but on a background thread and without the StrictMode switching.
 */
package com.belneria.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;

public class WriteActivation extends AsyncTask<Void, Integer, String> {

    MainActivity koe1 = new MainActivity();
    int Luku;
    Context context;

    String ActivDir;


    FileOutputStream outputStream1;

    WriteActivation(Context cntx, FileOutputStream outputStream, int kestoMin, String ActivDirectory) {
        context = cntx;
        outputStream1 = outputStream;
        Luku = kestoMin;
        ActivDir = ActivDirectory;
    }

    @Override
    protected String doInBackground(Void... params) {
        synchronized(this) {
            try {
                String   Timeout = ActivDir;
                String   OutputData = Integer.toString(Luku);

                FileOutputStream fOut = null;
                    fOut = context.openFileOutput(Timeout, Context.MODE_PRIVATE);
                    fOut.write(OutputData.getBytes());
                    fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Download complete...";
        }
    }
}
