package com.dratalia.ydkc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavofen.R;

/**
 * The dropdown list of meeting history with a footer row (id view_clear) holding one text; the
 * footer is not an item, so it takes its own click listener instead of item clicks.
 */
public class HistoryListView extends ListView {

    private View mFootView;
    private TextView mFootTextView;

    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is passed as parent for layout params only; addFooterView attaches the footer.
        mFootView = LayoutInflater.from(context).inflate(R.layout.zoom_history_foot, this, false);
        mFootTextView = mFootView.findViewById(R.id.tv_foot);
        // A non-selectable footer never reaches item click listeners; use setFootOnClickListener.
        addFooterView(mFootView, null, false);
    }

    public View getFootView() {
        return mFootView;
    }

    public TextView getFootTextView() {
        return mFootTextView;
    }

    public void setFootOnClickListener(OnClickListener listener) {
        mFootView.setOnClickListener(listener);
    }

    /**
     * @param height in pixels
     */
    public void setListViewHeight(int height) {
        // Needs existing layout params, so call this only after the list is in a layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
