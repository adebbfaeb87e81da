package com.library;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that only displays the library layout and handles nothing else.
 */
public class Library extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library);
    }
}
