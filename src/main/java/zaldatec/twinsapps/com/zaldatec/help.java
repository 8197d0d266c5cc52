/*
 * Activity that only shows the activity_help layout: onCreate runs the AppCompat base setup first,
 * then sets that layout as its content.
 */
package zaldatec.twinsapps.com.zaldatec;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instructions for using the app, in Bulgarian.
 */
public class help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
