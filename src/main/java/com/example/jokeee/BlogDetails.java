/*
 * Builds its one view in code, a TextView at 18 sp set as the whole content, so the test finds it
 * as the content frame's only child; a missing extra shows empty text.
 */
package com.example.jokeee;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a post's whole text, from the extra "Details".
 */
public class BlogDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView details = new TextView(this);
        details.setTextSize(18);
        details.setText(getIntent().getStringExtra("Details"));
        setContentView(details);
    }
}
