// Stand-in for Qiyu's chat screen (not served by any registry): shows the title and where the chat
// was opened from, and that no agent can be reached here; it sends nothing anywhere.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(title + "\n(" + getIntent().getStringExtra(EXTRA_SOURCE) + ")\nNo agent can be reached here.");
        setContentView(text);
    }
}
