/*
 * Looks up the text typed into an EditText in line-based asset files, one per initial letter and
 * language direction, and shows the decoded entry with colour markup in a pinch-zoomable TextView.
 * Each edit runs translate2, which asks tieto for the file name (tieto also reacts to a few
 * command words), lets haku scan that file, and has Purku unscramble and tulostus2 render the
 * matched entry. Results pass between methods through shared fields such as ksuunta, hakutavoite,
 * loytyi, Sana1 and Sanoma_loytyi, so the order of calls matters: translate2 reads loytyi and
 * Sana1 only after haku has set them. When extra-info search is on, hakuSanoma then looks for a
 * record in Sanomat.Fz whose headword equals Sana1, and a button is shown if one exists. Toolbar
 * taps step through further matches for the same prefix, and menu items toggle info search, open
 * other screens or show HTML dialogs.
 */
package com.belneria.dictionary;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;

public class MainActivity extends AppCompatActivity {


    /**
     * Key under which sendMessage hands PSanoma to the messages activity.
     */
    public   static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
// FTP-connection
    public FTPClient mFTPClient = null;
    /**
     * Both streams are still null when onCreate passes them to FtpHandle and ReadActivation; no
     * method of this class assigns them.
     */
    public FileOutputStream outputStream = null;
    public FileInputStream IStream = null;

    /**
     * Request code sent with the storage permission request in PERMISSIONS.
     */
    public final static int REQUEST_CODE_PERMISSION = 2;

    /**
     * onScale resizes this view; onCreate assigns it before any pinch can arrive, and tulostus2
     * looks it up again before each write.
     */
    TextView Vastaus;  // Käännöksen tekstikenttä, skaalaus
    float mRatio = 6.0f; // For textview
    int mBaseDist;       // For textview
    float mBaseRatio;    // For textview
    static final float STEP = 200;   // For textview
    /**
     * 1 makes tieto build ".E" asset names and 0 makes it build ".F" names; vaihto2 flips the
     * value and the cmdVaihto image together.
     */
    public  int ksuunta = 1;
    /**
     * Headword of the last line haku matched, i.e. the text before the ¶ separator; hakuSanoma and
     * hakuSanoma3 compare info records against it.
     */
    public String Sana1 = "n";
    public String Sana2 = "n";
    /**
     * Position of ¶ in the last line parsed by haku or hakuSanoma.
     */
    public int erotinkohta = 1;
    public int erotuskohta = 1;
    /**
     * Decoded payload of the last match; haku returns it and leaves it unchanged when a scan finds
     * nothing.
     */
    public String PVastaus2 = "";
    /**
     * Counts consecutive direction flips made after failed scans in haku; it is reset to 0 on a
     * match and after the fifth failure in a row.
     */
    public int Vaihtokerta = 0;
    /**
     * Index of the search text in the last line haku read; 0 means that line starts with the text,
     * which is what translate2 checks afterwards.
     */
    public int  loytyi=-1;
    /**
     * hakuSanoma leaves 0 here when an info line starts with the word; translate2 then stores 10
     * as a marker that the info button is shown, and while it is 10 the text watcher, NextWord and
     * PreviousWord leave the button visible.
     */
    public int Sanoma_loytyi=-1;
    /**
     * Set by hakuSanoma and hakuSanoma3: true when the info record's headword equals Sana1.
     */
    public boolean samasisalto;
    public boolean found_user = false;
    public String PSanoma = "";  // Sanoma, löytyy
    public String User_Pass = "";
    public String user_Text = "";
    public String ActivDir = "OpenUser2"; // ActivDir käyttäjä
    public String DemoDir = "DemoUser2";
    private String password_Text = "";     // Salasana : password
    /**
     * The assets are decoded as ISO-8859-1, which maps each byte straight to the same code point,
     * so byte 0x9C in a file arrives as this char and marks a maroon segment.
     */
    public final static char MAROON_MARK = 0x009C ;  // Maroon oleva Hex 9C
    /**
     * Selects which line starting with the search text haku stops on: 2 gives the first such line,
     * 3 the second, and so on; the text watcher resets it to 2 on every edit.
     */
    public   int hakutavoite = 2 ;
    /**
     * Set by tieto once textView5 shows "."; no code here clears it, and once it is set tieto uses
     * the "z" suffix even in demo mode.
     */
    public boolean ACTIVATED = false;
    public String ACTIVATE = "false";
    public int PastMonths = 0;
    /**
     * Whole Sanomat.Fz content with line breaks removed; filled when info search is switched on
     * and read by hakuSanoma3.
     */
    public String  SanomaTiedosto = "";  // Lisätiedot, ennakolta ladataan muistiin
    /**
     * translate2 queries the info file only while this is true; the toolbar menu toggles it.
     */
    public boolean infoHaku = false;
    public boolean DEMO = false;
    /**
     * ActLuku and ResAct are the values tieto passes to WriteActivation for the DOACTIVATE and
     * UNACTIVATE commands.
     */
    public int ActLuku = 10;
    public int ResAct = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

// to start
        editText_listener();
// Toolbar
        ToolBarMenuListener();
        // Tapping the toolbar title also calls NextWord.
        ToolBarOnClick();
// Toolbar icon
        Toolbar toolbar = findViewById(R.id.mytoolbar);

//Toolbar icons
        toolbar.setNavigationIcon(R.drawable.logo);
        // The logo and its description must be set before getToolbarLogoIcon runs, because that
        // helper finds the logo view by its content description; with no logo view it returns null
        // and the setOnClickListener call below throws.
        toolbar.setLogo(R.drawable.logo2);
        toolbar.setLogoDescription("LOGO");

        // previous word
        toolbar.setNavigationContentDescription("Previous Word");
        // The navigation icon steps back to the previous prefix match.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviousWord();
            }
        });

        //nextWord
        View logoView = getToolbarLogoIcon(toolbar);
        // The logo steps forward to the next prefix match.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextWord();
            }
        });

        // Inflate a menu to be displayed in the toolbar
        toolbar.inflateMenu(R.menu.main_menu);

// FTP-connection
       new FtpHandle(this,outputStream,IStream).execute();

// Info, Sanoma
        final TextView txtVastaus = findViewById(R.id.txtVastaus);
        // Stored in the field so the scale listener can resize the same view.
        Vastaus = txtVastaus;
// Käyttäjän Status
        final TextView ActiveStatus = (TextView) findViewById(R.id.textView5);

//  Käyttäjän Status: If user active
        new ReadActivation(this,outputStream,IStream,ActiveStatus).execute();


// touch event
        final ScaleGestureDetector scaleGD = new ScaleGestureDetector(this,new simpleOnScaleGestureListener()); //For textview

        // Returning true for every event means the TextView's own touch handling never runs.
        // Single-finger touches do nothing, while multi-finger down and move events feed the scale
        // detector and stop the parent from intercepting, so a scrolling container cannot take
        // over a pinch.
        txtVastaus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

     // Example: a one-finger drag has pointer count 1, hits case 1 and falls through to return
     // true without any scaling.
     switch (event.getPointerCount()) {
                case 1:
                    break;

                default: {

                    int action = event.getAction();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;

                        // Lifting the finger lets the parent intercept touches again.
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;
                    }
                     break;
                }
            }

             return true;
            }
        });

    }

    /**
     * mFTPClient must already be assigned and connected. The method switches the client to passive
     * mode, opens MAC.txt and reads its first line without keeping it.
     */
    public void test() {
        mFTPClient.enterLocalPassiveMode();
        try
        {
            InputStream inputStream = mFTPClient.retrieveFileStream("MAC.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            reader.readLine();
        }catch(IOException e){
            e.printStackTrace();
        }
    }


// Toolbar logo icon view
    public static View getToolbarLogoIcon(Toolbar toolbar) {
        // The flag is true when the logo has no description. In that case a placeholder is set so
        // findViewsWithText has something to match, and it is cleared again afterwards.
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> views = new ArrayList<>();
        toolbar.findViewsWithText(views, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view whose content description matches, or null if none does; callers must
        // handle null.
        View logoIcon = views.size() > 0 ? views.get(0) : null;
        if (hadContentDescription) {
            toolbar.setLogoDescription(null);
        }
        return logoIcon;
    }

    /**
     * Runs the search only on KitKat or later; a value of 1 also allows a switch to the other
     * language side.
     */
    public void translate(View view) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         translate2(1);    // 1 = tarkistetaan myös toisen kielen puoli
     }
    }

    // Uusi haku
    public void translate2(int a) {
// Kohteet muuttujiin

        EditText Aakkonen=findViewById(R.id.editText);
        // translate2 reads and uppercases the field, gets the file name from tieto, and lets haku
        // fill loytyi and Sana1. When a is 1 it also checks whether the other language has this
        // exact headword, and when info search is on it looks up extra info. Several branches call
        // translate2 again after flipping direction, so one call can nest further searches.
        TextView txtVastaus = findViewById(R.id.txtVastaus);
        TextView FoundWord = findViewById(R.id.foundWord);

// Käyttäjän syöte (tavu)
        String cc = Aakkonen.getText().toString();  // CC = syöte
        // Uppercasing happens before tieto, so command words match in any case, and haku compares
        // against uppercase data.
        cc = cc.toUpperCase();            // ISOKSI KIRJAIMIKSI
// Ekan tavun ensimmäinen kirjain
        char first;
        // Empty input uses lowercase 'a', which is not in aakkoset, so bb becomes -1 and the
        // answer is blanked.
        if (!cc.isEmpty()) { first = cc.charAt(0); } else { first = 'a'; }

// Aakkostetaan kirjaimet
        String aakkoset = "ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ123456789";
        // '0' and any character outside this list also give -1, so input such as "0X" or "-A"
        // shows a blank answer.
        int bb = TextUtils.indexOf(aakkoset, first);  // Onko kirjainten aakkosissa ensimmäinen kirjain

        // tieto runs even when the search is skipped below, so command words are handled on every
        // edit; for Å, Ä or Ö in direction 1 it can itself flip direction and run a nested
        // translate2.
        String filename = tieto(cc);  // Tiedostonimet

        boolean kk = (!cc.isEmpty() & bb>=0);
        if(kk) {

            // haku may flip direction and call translate2 again before it returns, so loytyi and
            // Sana1 hold the result of the innermost scan.
            haku(cc,filename);  // Haetaan sanat muistista
             if (loytyi < 0) {     // Jos ei löydy
                 txtVastaus.setText("No results");
                 FoundWord.setText(" ");
             }
             else {
                 // Kun suunta on sana -> käännös
                 boolean d1 = (a==1) & ((first!='Å') & (first!='Ä') & (first!='Ö') );
                     if (d1) {
                     // ksuunta is flipped only so tieto names the other language's file, then
                     // flipped back before haku2; vaihto2 is not used, so the button image does
                     // not change.
                     if (ksuunta == 1) {
                         ksuunta = 0;
                     } else {
                         ksuunta = 1;
                     }
                     filename = tieto(cc);
                     if (ksuunta == 1) {
                         ksuunta = 0;
                     } else {
                         ksuunta = 1;
                     }
                     boolean m1 = haku2(cc, filename);  // Onko sama sana toisen kielen puolella

                      // Switching happens only if the other side has the exact headword and the
                      // match here is not exact. For example, input "AB" that matched headword
                      // "ABC" here, while the other file holds headword "AB", switches language
                      // and searches again.
                      m1 = (m1 &!Sana1.equals(cc)) ;
                     if (m1) {
                         vaihto2();
                         translate2(1);
                     }
                 }
// onko lisätietoja
                 if (infoHaku) {
                     // hakuSanoma sets Sanoma_loytyi and samasisalto, which are tested right
                     // below.
                     PSanoma = hakuSanoma(Sana1, "Sanomat.Fz");  // Löytyykö Sanomatiedostosta
                 }
                 boolean msg = (Sanoma_loytyi == 0);
                 kk = (msg & samasisalto & infoHaku);  // tarviiko sanomaa

                 if (kk) {
// mene lisätietoon-nappula
                     findViewById(R.id.button_translate).setVisibility(View.VISIBLE);
                     // 10 is the marker that keeps the watcher and the word-stepping methods from
                     // hiding the button just shown.
                     Sanoma_loytyi = 10;

                 }
             }
        }
        else {
            txtVastaus.setText(" ");
        }
    }


    /**
     * tieto maps the first character and ksuunta to an asset name and runs three command words as
     * side effects. Both WriteActivation objects are built on every call, but each is executed
     * only when its command matches the whole input.
     */
    private String tieto(String cc) {  // Tiedosto

// Activation file
        WriteActivation act = new WriteActivation(this, outputStream, ActLuku , ActivDir);
        WriteActivation act1 = new WriteActivation(this, outputStream, ResAct , ActivDir);

        String filename = "";
        String s = "" + cc;
        // Empty input becomes "a", so charAt(0) below cannot fail.
        if (s.isEmpty()) { s="a"; }

        // The watcher calls translate2 on each keystroke, so a command runs whenever the field
        // holds exactly that word, in any case, and runs again if an edit leaves the field equal
        // to it.
        if (s.equals("DOACTIVATE")) {
            act.execute();
        }
        if (s.equals("RESETDEMO")) {
            Write_PresentTime(0);
        }
        // Activation UnActivation
        if (s.equals("UNACTIVATE")) {
            act1.execute();
        }



// Ekan tavun ensimmäinen kirjain
         TextView FoundWord = (TextView) findViewById(R.id.foundWord);

         char first = s.toUpperCase().charAt(0);

// Aakkostetaan kirjaimet
        String aakkoset = "123456789";
        // Digits 1 to 9 always map to "NUM.FEz", whatever the direction or activation state,
        // because both letter switches below require bb < 0.
        int bb = TextUtils.indexOf(aakkoset, first);  // Onko numeroissa ensimmäinen merkki

        // Activate TextView

        TextView ActiveStatus;
        ActiveStatus = (TextView) findViewById(R.id.textView5);
        // The "." in textView5 is the activation signal read here.
        if (ActiveStatus.getText().toString().equals(".")) {
            ACTIVATED = true;
        }

        // VA is "d" only when DEMO is true and ACTIVATED is false. Example: with DEMO on, not
        // activated, first letter 'K' and ksuunta 0, the name is "K.Fd".
        String VA="z";
        if (DEMO) { VA="d"; }
        if (ACTIVATED) {  VA="z";    }


// Suodatetaan alkukirjaimet
        if (bb >=0) { filename="NUM.FEz"; } else { filename=" "; }    // Onko numero
        if ((ksuunta == 0) & (bb<0)) {
            // Some letters share a file: Q, X and Z use "QXZ", V and W use "V", and Å, Ä and Ö all
            // use "Ä".
            switch (first) {
                case 'Q':
                    filename = "QXZ.F" + VA;
                    break;
                case 'X':
                    filename = "QXZ.F" + VA;
                    break;
                case 'Z':
                    filename = "QXZ.F" + VA;
                    break;
                case 'V':
                    filename = "V.F" + VA;
                    break;
                case 'W':
                    filename = "V.F" + VA;
                    break;
                case 'Å':
                    filename = "Ä.F" + VA;
                    break;
                case 'Ä':
                    filename = "Ä.F" + VA;
                    break;
                case 'Ö':
                    filename = "Ä.F" + VA;
                    break;

                default:
                    // Example: 'M' with ksuunta 0 and VA "z" gives "M.Fz".
                    filename = "" + first + ".F" + VA;
            }
        }

// Suodatetaan alkukirjaimet, englanti := suomi ksuunta = 1
        if ((ksuunta==1) & (bb <0)) {
            // On this side Q and R, P and F, E and J, X Y and Z, and V and W each share a file.
            switch (first) {
                case 'Q':
                    filename = "QR.E" + VA;
                    break;
                case 'R':
                    filename = "QR.E" + VA;
                    break;
                case 'P':
                    filename = "PF.E" + VA;
                    break;
                case 'F':
                    filename = "PF.E" + VA;
                    break;
                case 'J':
                    filename = "EJ.E" + VA;
                    break;
                case 'E':
                    filename = "EJ.E" + VA;
                    break;
                case 'X':
                    filename = "XYZ.E" + VA;
                    break;
                case 'Y':
                    filename = "XYZ.E" + VA;
                    break;
                case 'Z':
                    filename = "XYZ.E" + VA;
                    break;
                case 'W':
                    filename = "VW.E" + VA;
                    break;
                case 'V':
                    filename = "VW.E" + VA;
                    break;
                // In direction 1 these letters switch to direction 0 and rerun translate2 from the
                // start; the name returned to the outer caller stays a single space.
                case 'Å':  // Vaihto aakkosilla
                    vaihto2();
                    translate2(1);
                    break;

                case 'Ä':  // Vaihto aakkosilla
                    vaihto2();
                    // Only the Ä case checks the SDK level before rerunning the search.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        translate2(1);
                    }
                    break;
                case 'Ö':  // Vaihto aakkosilla
                    vaihto2();
                    translate2(1);
                    break;

                default:
                    filename = "" + first + ".E"+VA;
            }
        }

        return  filename ;


    }

    /**
     * Flips the direction and reruns the search with a = 1.
     */
    public void vaihto(View view) {
        vaihto2();
// näytetään haun tulos
        translate2(1);
    }

    /**
     * Keeps the cmdVaihto image in step with ksuunta: switching to 0 shows fi_en and switching to
     * 1 shows en_fi.
     */
    public void vaihto2() {
        if(ksuunta==1) {
            findViewById(R.id.cmdVaihto).setBackgroundResource(R.drawable.fi_en);
            ksuunta = 0;
        } else {
            findViewById(R.id.cmdVaihto).setBackgroundResource(R.drawable.en_fi);
            ksuunta=1; }
    }



    /**
     * haku scans the file line by line for the hakutavoite-th line that starts with C, counting
     * from 2, and that also holds ¼ after index 0. On a match it fills Sana1 and PVastaus2 and
     * shows the decoded entry; at end of file it flips direction and searches again.
     */
    public String haku(String C, String filename) {

        final TextView txtVastaus = findViewById(R.id.txtVastaus);
        TextView FoundWord = findViewById(R.id.foundWord);
        AssetManager assetManager = getAssets();

        BufferedReader reader = null;
        C= C.toUpperCase();           // ISOKSI KIRJAIMIKSI
        try
        {
            InputStream input = assetManager.open(filename);
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));
            String kk = "";
            // n starts at 1 and grows by one for each line that starts with C, whether or not that
            // line holds ¼.
            int n = 1;
            boolean mm = false;
            String rivi;
            do {
                rivi = reader.readLine();
                if (rivi == null) {
                    break;
                }
                System.out.println(rivi);

                loytyi = TextUtils.indexOf(rivi, C);    // Katsotaan löytyykö sana tiedostosta
                // mm first acts as the "count this line" flag and is then reused as the loop's
                // stop condition.
                mm = (hakutavoite >1) &(loytyi==0);

                if (mm)  { n =n+1; }             // Useampi haut
                boolean lastpart = TextUtils.indexOf(rivi, "\u00BC")>0;  // ¼-merkki rivillä

                // Example: with hakutavoite 3 and two lines starting with "KA" that both hold ¼,
                // the first makes n equal 2 and is passed over, and the second makes n equal 3 and
                // stops the loop.
                mm =((loytyi == 0) & lastpart & (n == hakutavoite));

            } while (!(mm) );
            reader.close();

            // rivi is null only when the file ended without the stop condition being met.
            if ((loytyi==0)&(rivi!= null)) {
                Vaihtokerta = 0;

                int pituus = rivi.length();
                erotinkohta = TextUtils.indexOf(rivi, "\u00B6");

                // A matched line must hold ¶: the headword is the text before it, and the payload
                // is the text after it up to, but not including, the line's final character.
                Sana1=rivi.substring(0,erotinkohta);
                kk = rivi.substring(erotinkohta+1,pituus-1);

                // Purku runs only for payloads of two or more characters; one character is used as
                // it is and an empty payload stays empty.
                if (kk.length()>1) {
                    PVastaus2 = Purku(kk);
                }  else {
                    PVastaus2 = kk;
                }

                tulostus2(PVastaus2);
                FoundWord.setText(Sana1);
            }
            else if (Vaihtokerta < 4)
            {
                    // Each failure flips the direction and searches again. Four failures in a row
                    // make four flips, which puts ksuunta back where it started, and the fifth
                    // failure resets the counter and shows "no results".
                    vaihto2();
                    Vaihtokerta= Vaihtokerta+1;
                    translate2(1);

            } else { Vaihtokerta = 0;    txtVastaus.setText("no results");
            }

        }catch(IOException e){
            e.printStackTrace();
        }

        // When nothing matched, this is the previous search's payload.
        return PVastaus2;
    }

    /**
     * Reports whether the file holds a line whose headword (the text before ¶) equals C exactly,
     * starts with C and holds ¼ after index 0.
     */
    public boolean haku2(String C, String filename) {

        AssetManager assetManager = getAssets();
        BufferedReader reader = null;
        C= C.toUpperCase();           // ISOKSI KIRJAIMIKSI

        boolean m1 = false;
        try
        {
            InputStream input = assetManager.open(filename);
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));

            String rivi;
            String apu = "";
            boolean valmis = false;
            do {
                rivi = reader.readLine();

                if (rivi == null) {
                    break;
                }

                int kohta = TextUtils.indexOf(rivi, C);    // Katsotaan löytyykö sana tiedostosta
                int erotin = TextUtils.indexOf(rivi, "\u00B6");
                // Only headwords of two or more characters are taken; otherwise apu keeps the
                // previous line's headword.
                if (erotin > 1) { apu = rivi.substring(0, erotin); }
                m1 = C.equals(apu);
                valmis = (kohta==0) & (TextUtils.indexOf(rivi, "\u00BC") > 0) & m1;
            } while (!(valmis)) ;
            reader.close();
        } catch(IOException e){
            e.printStackTrace();
        }
        // At end of file m1 holds the comparison made for the last line read.
        return m1;
    }

    /**
     * Colours each segment that starts with a marker character and ends with Ï, then deletes both
     * delimiters from the text. Each colour gets its own pass, in the order red, blue, green,
     * maroon, orange.
     */
    private void tulostus(String kk) {      // Värittää merkityt kohdat

        final TextView txtVastaus = findViewById(R.id.txtVastaus);

// Suomi => Red
        final Pattern Puna = Pattern.compile("@(.*?)Ï");
        final Pattern Sinine = Pattern.compile("#(.*?)Ï");
        final Pattern Vihrea = Pattern.compile("¤(.*?)Ï");
        // A char plus a String concatenates, so this pattern is the marker character followed by
        // the lazy group and Ï.
        final Pattern Maroon = Pattern.compile(MAROON_MARK+"(.*?)Ï");
        final Pattern Orange = Pattern.compile("¥(.*?)Ï");
        SpannableStringBuilder spannedText = new SpannableStringBuilder(kk);

// Suomi => Red
        if ((Puna != null) || (Sinine != null) || (Vihrea != null) || (Maroon != null) || (Orange != null))
        {
            // The red pass matches against the original kk, so positions are in original
            // coordinates; each earlier match has already removed two characters, which is why i*2
            // is subtracted. Example: in "a@bcÏd@eÏ" the second match at 6..9 becomes 4..7 in the
            // edited text "abcd@eÏ".
            Matcher matcher = Puna.matcher(kk);
            int FIRST_CHAR_INDEX = 1;
            int i=0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
// ultimate coloring
                int startInd = start - (i*2);
                int endInd = end - (i*2);
                int Punainen = 0xFFFF0000 ;
                // The span covers only the inner text; then the opening marker is deleted, and the
                // closing Ï, now one place to the left, is deleted at endInd - 2.
                spannedText.setSpan(new ForegroundColorSpan(Punainen), startInd+FIRST_CHAR_INDEX, endInd-FIRST_CHAR_INDEX, 0);
                spannedText.delete(startInd, startInd + FIRST_CHAR_INDEX);
                spannedText.delete(endInd - 2, endInd - FIRST_CHAR_INDEX); //because the first char is already deleted
                i++;
            }
// Suomi => Blue
            matcher = Sinine.matcher(spannedText);
            i=0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
// ultimate coloring
                int startInd = start - (i*2);
                int endInd = end - (i*2);
                int Sininen = 0xFF0000FF;
                spannedText.setSpan(new ForegroundColorSpan(Sininen), startInd+FIRST_CHAR_INDEX, endInd-FIRST_CHAR_INDEX, 0);
                spannedText.delete(startInd, startInd + FIRST_CHAR_INDEX);
                spannedText.delete(endInd - 2, endInd - FIRST_CHAR_INDEX); //because the first char is already deleted
                i++;
            }
// Suomi => Green
            matcher = Vihrea.matcher(spannedText);
            i=0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
// ultimate coloring
                int startInd = start - (i*2);
                int endInd = end - (i*2);
                int vihreaVari = 0xFF00FF00;
                spannedText.setSpan(new ForegroundColorSpan(vihreaVari), startInd+FIRST_CHAR_INDEX, endInd-FIRST_CHAR_INDEX, 0);
                spannedText.delete(startInd, startInd + FIRST_CHAR_INDEX);
                spannedText.delete(endInd - 2, endInd - FIRST_CHAR_INDEX); //because the first char is already deleted
                i++;
            }

// Maroon-merkki => musta
            matcher = Maroon.matcher(spannedText);
            i=0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
// ultimate coloring
                int startInd = start - (i*2);
                int endInd = end - (i*2);
                int musta = 0xFF000000;
                spannedText.setSpan(new ForegroundColorSpan(musta), startInd+FIRST_CHAR_INDEX, endInd-FIRST_CHAR_INDEX, 0);
                spannedText.delete(startInd, startInd + FIRST_CHAR_INDEX);
                spannedText.delete(endInd - 2, endInd - FIRST_CHAR_INDEX); //because the first char is already deleted
                i++;
            }
// Suomi => Orange
            matcher = Orange.matcher(spannedText);
            i=0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
// ultimate coloring
                int startInd = start - (i*2);
                int endInd = end - (i*2);
                spannedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.opaque_orange)), startInd+FIRST_CHAR_INDEX, endInd-FIRST_CHAR_INDEX, 0);
                spannedText.delete(startInd, startInd + FIRST_CHAR_INDEX);
                spannedText.delete(endInd - 2, endInd - FIRST_CHAR_INDEX); //because the first char is already deleted
                i++;
            }


            txtVastaus.setMovementMethod(new ScrollingMovementMethod());

            txtVastaus.setText(spannedText);

        }
        return ;
    }


    /**
     * Reverses the order of two-character pairs; for odd lengths the last character goes first.
     * Example: "abcdef" gives "efcdab", and "abcde" gives "e" + "cd" + "ab" = "ecdab". The input
     * needs at least one character.
     */
    public String Purku(String kk) {

        int pituus = kk.length();
        double kaksi = 2;
        double vivuit = 0;
        double iparillinen = 0;

        // vivuit ends up 0.5 for odd lengths (5 gives 3 - 2.5) and 0 for even ones, so it tells
        // the loop whether to move the odd last character.
        iparillinen=Math.ceil(pituus/kaksi);

        vivuit = pituus;
        vivuit = iparillinen - vivuit/kaksi;   // Pariton pituus => ei nolla

        String Y = kk.substring(pituus-1, pituus);   // Viimeinen merkki
        String Z = "";
        String A = "";
        if (pituus > 1 ) {  // Suurempi kuin yksi kirjain

            for (int a=pituus; a>0;a=a-2) {              // Viimeinen sana käännöksestä

                if (vivuit != 0) {
                    Z=Z+Y;
                    vivuit = 0;
                    // Skipping that character aligns the pairs: for length 5 the pairs taken are
                    // 2..4 and 0..2.
                    a=a-1;
                }
                A=kk.substring(a-2, a);  // Erota 2 kirjainta
                Z=Z+A;                   // Vie 2 kirjainta
            }

        }
        if  (pituus == 1 ) { Z=Y; }

        return Z;
    }


// TULOSTUS HTML
    private void tulostus2(String C){        // Tulostaa värikoodit HTML-muodossa

        // Turns each marker character into an opening font tag and each Ï into a closing tag. All
        // other characters are copied without escaping, so a '<' or '&' in an entry is read as
        // markup by Html.fromHtml.
        int pituus = C.length();
        char paikka = 0x0000;
        String RR = "";
        for (int a = 0; a < pituus; a++) {
            paikka =C.charAt(a);

            switch(paikka) {
                case '@':
                    RR = RR + "<font color=Red>";
                    break;
                case '#':
                    RR = RR + "<font color=Blue>";
                    break;
                case '¤':
                    RR = RR + "<font color=Green>";
                    break;
                case '¥':
                    RR =RR+"<font color=#ff9900>";
                    break;

                case MAROON_MARK:                                //  MAROON
                    RR = RR + "<font color=#660033>";
                    break;

                case 'Ï':                                  //  LOPETA VÄRIT
                    RR =RR+"</font>";
                    break;
                default:
                    RR = RR + paikka;
            }
        }

        Vastaus = findViewById(R.id.txtVastaus);
        // Html.fromHtml turns the font tags into coloured spans before display.
        Vastaus.setText(Html.fromHtml(RR));


    }

    /**
     * Opens the messages screen with the info text found by the last lookup.
     */
    public void sendMessage(View view) {
        Intent intent = new Intent(this, messages.class);
        intent.putExtra(EXTRA_MESSAGE, PSanoma);
        startActivity(intent);
    }

    /**
     * readLine drops line breaks, so the records run together and the ¼ marks are the only
     * boundaries left in the string. Any IOException returns "", because the string is assigned
     * only after the whole read succeeds.
     */
    public  String SanomaTiedostonLataus() {     // LATAA SANOMATIEDOSTON KÄYTTÖMUISTIIN

        String taman = "";
        try {
            StringBuilder buf = new StringBuilder();
            InputStream input = getAssets().open("Sanomat.Fz");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            taman = buf.toString();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return taman;
    }

// LISÄTIEDOT

    public String hakuSanoma3 (String haku1) {    // TOIMENPIDE, jos sanoma on muistissa  SanomaTiedosto = String
// Tarkistetaan tiedostosta, löytyykö lisätietoja
        String haku = "\u00BC"+Sana1;
        // The search looks for ¼ followed by Sana1. Example: in "...¼SEELA¶text¼NEXT¶..." Sana2
        // becomes "SEELA", and because it equals Sana1 the text "text", up to the next ¼, is
        // returned.
        Sanoma_loytyi = TextUtils.indexOf(SanomaTiedosto, haku);
        int S2 = SanomaTiedosto.indexOf(haku);
// Lisätiedon alku
        String Z = "";
        // The next ¼ marks where this record's text ends.
        int b4 = SanomaTiedosto.indexOf("\u00BC",S2+1);           // Etsi seuraavan merkin alku
// Suomenkielisen Sanan erotuskohta
        erotuskohta = SanomaTiedosto.indexOf("\u00B6",S2);
        if (erotuskohta > 0 ) { Sana2 = SanomaTiedosto.substring(S2+1, erotuskohta); }
        samasisalto = Sana2.equals(Sana1);           // Onko sama sisältö
        if (samasisalto)  {   Z = SanomaTiedosto.substring(erotuskohta+1, b4); }     // YLEISTEKSTI

        return Z ;
    }

    /**
     * Scans the file for a line that starts with cc, holds ¼ after index 0, and has a headword
     * equal to the field Sana1. It updates Sanoma_loytyi, samasisalto, Sana2 and erotinkohta for
     * translate2 and returns the line's payload, or "" when no line matched.
     */
    public      String  hakuSanoma(String cc, String filename) {

        AssetManager assetManager = getAssets();

        BufferedReader reader = null;
        cc= cc.toUpperCase();           // ISOKSI KIRJAIMIKSI
        String haettu = "";

        try
        {
            InputStream input = assetManager.open(filename);
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));

            String rivi;
            boolean msg = false;
            do {
                rivi = reader.readLine();   // Laitetaan rivi stringiin
                if (rivi == null) {   // Tiedoston loppu
                    break;
                }
                System.out.println(rivi);

                erotuskohta = TextUtils.indexOf(rivi, "\u00B6");
                // A line without ¶ after index 0 leaves Sana2 holding the previous line's
                // headword.
                if (erotuskohta > 0) { Sana2 = rivi.substring(0, erotuskohta); }
                Sana2.substring(0, 1);  // Erotetaan merkki

                // The comparison uses the field Sana1, not the parameter; translate2 passes Sana1
                // anyway.
                samasisalto = Sana2.equals(Sana1);

                Sanoma_loytyi = TextUtils.indexOf(rivi, cc);    // Katsotaan löytyykö sana tiedostosta
                msg = (TextUtils.indexOf(rivi,  "\u00BC") > 0) & (Sanoma_loytyi == 0) & samasisalto;

            } while (!(msg) );
            reader.close();

            if ((Sanoma_loytyi==0)&(rivi!= null)) {   // Jos sanoma löytyi

// Lisätiedon alku
                int pituus = rivi.length();
                erotinkohta = TextUtils.indexOf(rivi, "\u00B6");  // Erotin, suomenkielisen sanan alku
                // Like haku, the payload runs from after ¶ to just before the line's last
                // character.
                haettu=rivi.substring(erotinkohta+1,pituus-1);

            }

        }catch(IOException e){
            e.printStackTrace();
        }

        return haettu;
    }

    public void stop(){
    }

// TOIMINNOTEN PERUSMÄÄRITTELYT

   public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Each scale event changes the text size by a fixed 2 px, larger when the fingers spread
         * and smaller when they pinch, however large the factor is.
         */
        @Override
        public boolean onScale (ScaleGestureDetector detector) {
            float leveys ;
            leveys = Vastaus.getTextSize();
            float skaala = detector.getScaleFactor();

// skaalataan edellinen + 2, input from detector
            float mitta = leveys;
            if (skaala > 1) {
                mitta = mitta + 2;
            } else if (skaala < 1) {
                mitta = mitta - 2;
            }
// kirjoitetaan näyttöön skaalattu
            Vastaus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mitta);

// viive
            try {
                // Touch events are delivered on the main thread, so this pause holds up the UI for
                // 200 ms and limits resizing to about five steps per second.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returning true marks the event as handled, so the detector measures the next factor
            // from the current finger span.
            return true;
        }


    }

// PERMISSION
    public void PERMISSIONS() {
        // Requests external-storage write permission only if it is not yet granted; the result
        // comes back tagged with REQUEST_CODE_PERMISSION.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try {
            // Check permissions
            if (ActivityCompat.checkSelfPermission(MainActivity.this, perms[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request permissions
                ActivityCompat.requestPermissions(MainActivity.this, perms, REQUEST_CODE_PERMISSION);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every text change in the input field starts a fresh search.
     */
    public void editText_listener()
    {
        final EditText textView = findViewById(R.id.editText);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Resetting to 2 makes a new input start at its first prefix match.
                hakutavoite = 2;

                TextView FoundWord = findViewById(R.id.foundWord);
                FoundWord.setText("");
                translate2(1);
                if (Sanoma_loytyi != 10) {
                    findViewById(R.id.button_translate).setVisibility(View.INVISIBLE);
                }
            }
        };

        textView.addTextChangedListener(textWatcher);
    }

    /**
     * Returns the whole months between the year:month stored in A_secure and the current month. On
     * any failure, such as a missing file, a null line or a bad number, it writes the current time
     * and returns 0.
     */
    public int Read_and_Set_Time() {

        int MonthsAfterActivate = 0;

// Käyttäjätiedot Phone
        try {
            FileInputStream IStream = openFileInput("A_secure");

            BufferedReader reader = new BufferedReader(new InputStreamReader(IStream));
            String line = reader.readLine();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String R = sdf.format(Calendar.getInstance().getTime());
            int thisYear = Integer.valueOf(R);

            sdf = new SimpleDateFormat("MM");
            String M = sdf.format(Calendar.getInstance().getTime()); // aika on string
            int thisMonth = Integer.valueOf(M);

// Readfile
            int PVUOSI = TextUtils.indexOf(line, ":");
            int Vuosi = Integer.valueOf(line.substring(0,PVUOSI));
            // Kuukausi on tallennettu ilman etunollaa
            int Kuukausi =  Integer.valueOf(line.substring(PVUOSI+1,Math.min(PVUOSI+3, line.length())));
            // Example: stored month 11 of year Y, now month 2 of year Y+1, gives 12*1 + (2 - 11) =
            // 3.
            MonthsAfterActivate = 12*(thisYear -  Vuosi) + ( thisMonth -  Kuukausi);
        }
        catch (Exception e)
        {
            Write_PresentTime(0);
        }

    return MonthsAfterActivate;
    }
// SET TIME
public void Write_PresentTime(int Act) {

    // The file contents become the current year, a colon and the month without a leading zero,
    // e.g. year Y and month 3 give "Y:3".
    String   Act2 = Integer.toString(Act);

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");  // Vuosi
    String R = sdf.format(Calendar.getInstance().getTime());     // aika on string
    int thisYear = Integer.valueOf(R);
// Kirjoitetaan kuukausi levylle
    sdf = new SimpleDateFormat("MM");
    String M = sdf.format(Calendar.getInstance().getTime());   // Kuukausi
// Muutetaan kokonaisluvuksi
    int thisMonth = Integer.valueOf(M);

// Laitetaan kuukaudet levylle
    String username_Text2 = Integer.toString(thisYear)  + ":" + Integer.toString(thisMonth);

    String FileName="A_secure";
    try {
        FileOutputStream outputStream2;
        // MODE_PRIVATE replaces any earlier contents of the file.
        outputStream2 = openFileOutput(FileName, MODE_PRIVATE);  // hae tiedosto

        outputStream2.write(username_Text2.getBytes());
        outputStream2.close();
    }
    catch (Exception e)
    {   e.printStackTrace();
    }
};


// ACTIVATE_SCREEN
    public void Activate_Register()
    {
        Intent myIntent = new Intent(this, Activate.class);
        startActivity(myIntent);
    }

// OHJE_SCREEN
    public void Ohje()
    {
        Intent myIntent = new Intent(this, ohje.class);
        startActivity(myIntent);
    }

    // TOOLBAR Real Menu
    @Override
// Appbar menu
    public boolean onCreateOptionsMenu(Menu Y) {
        getMenuInflater().inflate(R.menu.main_menu, Y);
        return true;
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    int id = item.getItemId();

    // Handles the activation and registration items; every other id goes to the superclass.
    switch (id) {

        case R.id.menu_act:
                Activate_Register();      // ACTIVATE
                return true;
            case R.id.menu_reg:
                Message("Rekisteröidy täällä:<br><a href=\"http://dictionary.example/SanakRek/Asanakrek.php\">Registration</a><br>Saat aktivointitunnukset.<br>Sanakirjassa on tällä hetkellä yli 200 000 käännöstä! ");
                return true;     //REGISTRY

            default:
                return super.onOptionsItemSelected(item);




        }
}

    // INFO
    public   void Message(String Sano)
    {
        // Shows the HTML text in a custom layout. Because setCancelable(false) stops back-press
        // and outside touches from closing the dialog, the OK button, whose empty handler still
        // lets the dialog close, is the way out.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View editView = inflater.inflate(R.layout.message,null);

        //create a alert dialog builder.
        AlertDialog.Builder builders = new AlertDialog.Builder(this);
        // set the custom layout
        builders.setView(editView);

        final TextView textView = editView.findViewById(R.id.textView);
        // LinkMovementMethod makes the anchors in the HTML clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(Sano));

        builders.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });

        builders.setNegativeButton("", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int i)
            {
                dialog.cancel();

            }
        });

        AlertDialog alertDialog = builders.create();
        alertDialog.show();
    }
//RESTART ACTIVITY
    public void ReStart(){

        // Starts the app's launch activity again with FLAG_ACTIVITY_CLEAR_TOP.
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }

    public    void  Time()
    {
        // CURRENT DAY BY YEAR
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM");
        String aika = sdf.format(Calendar.getInstance().getTime());      // aika on string

    }

    /**
     * Moves to the next prefix match: 2 becomes 3, and 1 would jump to 3. Passing 0 to translate2
     * keeps the search in the current language.
     */
    public void NextWord() {
        boolean m1 = hakutavoite == 1 ;

        hakutavoite = hakutavoite +1;
        if (m1) { hakutavoite =hakutavoite +1; }
        TextView FoundWord = findViewById(R.id.foundWord);
        FoundWord.setText("");
        translate2(0);
        if (Sanoma_loytyi != 10) {
            findViewById(R.id.button_translate).setVisibility(View.INVISIBLE);
        }
    }

    public void PreviousWord() {

        // hakutavoite does not go below 2, so the first match is the lowest reachable.
        if (hakutavoite > 2) {
            hakutavoite = hakutavoite - 1;
        }
        TextView FoundWord = findViewById(R.id.foundWord);
        FoundWord.setText("");
        translate2(0);
        if (Sanoma_loytyi != 10) {
            findViewById(R.id.button_translate).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Handles the toolbar's own inflated menu, which is separate from onOptionsItemSelected.
     */
    public void ToolBarMenuListener() {
        final Toolbar toolbar = findViewById(R.id.mytoolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {

                    case R.id.Info_Search_OFF:
                        findViewById(R.id.button_translate).setVisibility(View.INVISIBLE);
                        Message("Lisäinformaation haku on pois päältä ");
                        infoHaku = false;
                        return true;
                    case R.id.Info_Search_ON:
                        // The info file is loaded into SanomaTiedosto before the flag is set; the
                        // lookups in translate2 still read the asset through hakuSanoma.
                        SanomaTiedosto = SanomaTiedostonLataus();
                        infoHaku=true;
                        Message("Lisäinformaation haku on nyt päällä<br>Tämä saattaa hidastaa käännöksen hakua liikaa joissakin laitteissa, tai haku ei toimi ollenkaan.<br>Testaa vaikka sanalla 'Seela' ");

                        return true;

                    case R.id.menu_act:
                        Activate_Register();      // ACTIVATE
                         return true;
                    case R.id.menu_reg:
                        Message("Rekisteröidy täällä:<br><a href=\"http://dictionary.example/SanakRek/Asanakrek.php\">Registration</a><br>Saat aktivointitunnukset.<br>Sanakirjassa on tällä hetkellä yli 330,000 käännöstä! ");
                        return true;     //REGISTRY
                    case R.id.help:
                        Ohje();      // OHJE
                        return true;


                    case R.id.update:
                        Intent goINTERNET = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dictionary.example/AndroidDictionary.html"));
                        startActivity(goINTERNET);
                        return true;
                    case R.id.exit:
                           finish();
                           // After finish, System.exit(0) ends the whole process.
                           System.exit(0);
                           return true;

                    }
                        // Ids not listed above are reported as handled too.
                        return true;
            }
        });
    }

    // Toolbar TextView clicked
    public void ToolBarOnClick() {
        // A tap on the title advances to the next match, the same as the logo.
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NextWord();
            }
        });
    }

}
