/*
 * Makes a Toolbar the activity's support action bar and shows or hides its optional back view (id
 * iv_back). By default it also makes that view finish the activity, and it then clears the action
 * bar title. The shorter overloads default both flags to true.
 */
package com.dratalia.ydkc.view;

import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavofen.R;

public class ToolbarUtils {

    public static void init(@NonNull Toolbar toolbar, @NonNull final AppCompatActivity activity) {
        init(toolbar,activity,true);
    }
    public static void init(@NonNull Toolbar toolbar, @NonNull final AppCompatActivity activity, boolean showBack) {
        init(toolbar,activity,showBack,true);
    }
    /**
     * 给toolbar设置返回键处理
     * @param toolbar
     * @param activity
     * @param showBack 是否显示返回键
     * @param backClickDefalut 是否使用默认的返回点击处理
     */
    public static void init(@NonNull Toolbar toolbar, @NonNull final AppCompatActivity activity,boolean showBack,boolean backClickDefalut){
        activity.setSupportActionBar(toolbar);
        View backView = toolbar.findViewById(R.id.iv_back);
        if(backView!=null) {
            // INVISIBLE rather than GONE keeps the back view's space, so the toolbar content does
            // not shift.
            backView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            if (backClickDefalut) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            // The empty title stops the action bar from drawing the activity's default title over
            // the toolbar.
            supportActionBar.setTitle("");
        }
    }
}
