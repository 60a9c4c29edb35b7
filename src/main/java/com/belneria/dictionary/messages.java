package com.belneria.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class messages extends AppCompatActivity {
    public static final char cxx = 156;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // ------------------------------------- //
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.mytoolbar);
        myChildToolbar.setNavigationIcon(R.drawable.arrow);
        myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ------------------------------------- //
        TextView textView;

        Intent intent = getIntent();
        String message = intent.getStringExtra("com.example.myfirstapp.MESSAGE");
        textView = (TextView) findViewById(R.id.textView);
        textView.setMovementMethod(new ScrollingMovementMethod());
        String koe = tulosta(message);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(koe));
    }

    // Muuntaa viestin ohjausmerkit HTML-muotoiluksi
    private String tulosta(String koe) {
        char xx;
        String yhd = "", txt = "", Word="";
        int pit1 = koe.length();

            for (int i = 0; i < pit1; i++) {
                xx = koe.charAt(i);
                switch (xx) {
                    case '@':
                        yhd = yhd + "<font color=Red>";
                        break;
                    case '#':  // linkki merkkien # ja Ï välissä
                        int vittonen = koe.indexOf('Ï', i); // 207
                        if (vittonen < 0) { yhd = yhd + xx; break; }  // ei loppumerkkiä: tavallinen merkki
                        Word = koe.substring(i + 1, vittonen);
                        yhd = yhd + "<a href=\"" + Word + "\">" + Word + "</a>";
                        i = vittonen;
                        break;
                    case 156:
                        yhd = yhd + "<font color=#660033>";
                        break;
                    case 207: // 207
                        yhd = yhd + "</font>";
                        break;
                    case 3:
                        yhd = yhd + "<br>";
                        break;
                    case 165:
                        yhd = yhd + "<font color=#ff9900>";
                        break;

                    default:
                        yhd = yhd + xx;
                        break;
                }
            }
        txt = yhd.toString();
        return txt;
    }

}
