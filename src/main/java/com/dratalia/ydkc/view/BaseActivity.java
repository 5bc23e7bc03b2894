package com.dratalia.ydkc.view;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
