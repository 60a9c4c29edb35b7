/*
 * Shows the help screen from the activity_ohje layout and puts an arrow icon on its toolbar.
 * Clicking the arrow finishes this activity, which returns the user to the screen that opened it.
 */
package com.belneria.dictionary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ohje extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohje);
        // ------------------------------------- //
        Toolbar myChildToolbar = findViewById(R.id.mytoolbar);
        myChildToolbar.setNavigationIcon(R.drawable.arrow);
        myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen ends. MenuTest checks isFinishing after clicking the arrow.
                finish();
            }
        });
    }
}
