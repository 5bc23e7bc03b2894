package com.quavofen;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dratalia.ydkc.view.BaseActivity;
import com.dratalia.ydkc.view.ToolbarUtils;

/**
 * The home screen the meeting screens return to. Its content belongs to the JavaScript front end,
 * so here it shows only the toolbar with the app's name and no back button.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout only has to provide the tool_bar view.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // false: no back button, since other screens return here.
        ToolbarUtils.init(toolbar, this, false);
    }
}
