/*
 * Screen that takes the text passed in MainActivity.EXTRA_MESSAGE, converts its marker characters
 * to HTML with tulosta, and shows it as formatted text with clickable links.
 */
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
    /**
     * In tulosta this character opens a font span coloured #660033.
     */
    public static final char MAROON_MARK = 156;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // ------------------------------------- //
        Toolbar myChildToolbar = findViewById(R.id.mytoolbar);
        myChildToolbar.setNavigationIcon(R.drawable.arrow);
        myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ------------------------------------- //
        Intent intent = getIntent();
        // A missing extra gives null, and tulosta would then fail on viesti.length().
        String message = intent.getStringExtra(MainActivity.EXTRA_MESSAGE);
        TextView textView = findViewById(R.id.textView);
        textView.setMovementMethod(new ScrollingMovementMethod());
        String html = tulosta(message);
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Only the last movement method set stays in effect, so the view gets link handling rather
        // than the scrolling method set above.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(html));
    }

    // Muuntaa viestin ohjausmerkit HTML-muotoiluksi
    private String tulosta(String viesti) {
        // Makes one pass over the text and builds the markup by concatenation. '@' opens red,
        // MAROON_MARK and '¥' open other colours, 'Ï' closes a font, and character 3 becomes a
        // line break. For example, "@HiÏ#pageÏ" gives "<font color=Red>Hi</font><a
        // href="page">page</a>".
        char xx;
        String yhd = "", Word="";
        int pit1 = viesti.length();

            for (int i = 0; i < pit1; i++) {
                xx = viesti.charAt(i);
                switch (xx) {
                    case '@':
                        yhd = yhd + "<font color=Red>";
                        break;
                    case '#':  // linkki merkkien # ja Ï välissä
                        // 'Ï' also closes fonts, so a link ends at the next 'Ï' after '#'. Setting
                        // i to that index keeps it from also being emitted as </font>.
                        int linkinLoppu = viesti.indexOf('Ï', i);
                        if (linkinLoppu < 0) { yhd = yhd + xx; break; }  // ei loppumerkkiä: tavallinen merkki
                        Word = viesti.substring(i + 1, linkinLoppu);
                        yhd = yhd + "<a href=\"" + Word + "\">" + Word + "</a>";
                        i = linkinLoppu;
                        break;
                    case MAROON_MARK:
                        yhd = yhd + "<font color=#660033>";
                        break;
                    case 'Ï':
                        yhd = yhd + "</font>";
                        break;
                    case 3:
                        yhd = yhd + "<br>";
                        break;
                    case '¥':
                        yhd = yhd + "<font color=#ff9900>";
                        break;

                    default:
                        // Other characters are copied unescaped, so any '<' in the message is read
                        // as HTML markup.
                        yhd = yhd + xx;
                        break;
                }
            }
        return yhd;
    }

}
