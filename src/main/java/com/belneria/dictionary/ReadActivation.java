/*
 * Background task that reads the first line of the private file OpenUser2 into Luku. Back on the
 * UI thread, it shows the result "." in the given TextView only when Luku is 10, the value
 * FtpActivate stores after an activation or reactivation. A missing or unparsable file leaves Luku
 * at 0, so nothing is shown.
 */
package com.belneria.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class ReadActivation extends AsyncTask<Void, Integer, String> {

    MainActivity koe1 = new MainActivity();
    int Luku = 0;
    Context context;
    String ActivDir;
    TextView textView;
    FileOutputStream outputStream1;
    FileInputStream IStream;

    ReadActivation(Context cntx, FileOutputStream outputStream, FileInputStream input, TextView tw) {
        context = cntx;
        IStream = input;
        textView = tw;
    }

    @Override
    protected String doInBackground(Void... params) {
        synchronized(this) {
             // This local shadows the field, so the stream passed to the constructor is not used.
             FileInputStream IStream;

            try {
                IStream = context.openFileInput("OpenUser2");
                InputStreamReader IN = new InputStreamReader(IStream);
                BufferedReader reader = new BufferedReader(IN);
                String rivi = reader.readLine();
                Luku = Integer.valueOf(rivi);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ".";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (Luku==10) {
            textView.setText(result);
        }
    }
}
