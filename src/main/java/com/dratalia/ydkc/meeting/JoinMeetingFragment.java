/*
 * Lets the user join a meeting by ID and name through ZoomSdkHelper, and keeps a dropdown of
 * earlier meeting IDs loaded through MeetingHistoryPresenter. onActivityCreated builds the
 * presenter, binds views (some from the host activity) and asks for the history. Every presenter
 * callback ends by reloading the history, and onGetHistorys refills the adapter and resizes the
 * list. Only a successful join is saved to history. The dropdown is toggled by the arrow image and
 * collapses on an item pick, a touch on the ID field, page hide or pause.
 */
package com.dratalia.ydkc.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dratalia.ydkc.meeting.core.ZoomSdkHelper;
import com.dratalia.ydkc.storage.bean.MeetingHistory;
import com.dratalia.ydkc.utils.DensityUtil;
import com.dratalia.ydkc.utils.ListenerUtil;
import com.dratalia.ydkc.utils.LogUtil;
import com.dratalia.ydkc.view.HistoryLinearLayout;
import com.dratalia.ydkc.view.HistoryListView;
import com.dratalia.ydkc.view.InputLayout;
import com.quavofen.MainApplication;
import com.quavofen.R;
import com.zipow.videobox.ConfActivityNormal;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class JoinMeetingFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, MeetingHistoryAdapter.ItemDelet, MeetingHistoryContract.View {

    private static final String TAG = ".JoinMeetingFragment";

    private EditText et_meetingId, et_name;
    private ImageView rightImage;
    private HistoryListView listView;
    private HistoryLinearLayout mHistoryLinearLayout;
    private MeetingHistoryAdapter adapter;
    private ProgressBar progressBar;

    private MeetingHistoryContract.Presnter mPresenter;


    /**
     * The presenter must exist before initData calls it. Views are bound here rather than in
     * onCreateView because several are looked up in the activity's layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new MeetingHistoryPresenter(this);
        initViews();
        initData();
    }

    private void initData() {
        mPresenter.getHistorys();
    }

    private void initViews() {
        progressBar = getActivity().findViewById(R.id.progressBar);
        getActivity().findViewById(R.id.btn_join).setOnClickListener(this);
        // The name field lives in the fragment's own layout, unlike the join button and history
        // block.
        InputLayout inputLayout = getView().findViewById(R.id.ll_username);
        et_name = inputLayout.getNameView();

        mHistoryLinearLayout = getActivity().findViewById(R.id.ll_history);
        rightImage = mHistoryLinearLayout.getStateImageView();
        rightImage.setVisibility(View.INVISIBLE);
        listView = mHistoryLinearLayout.getListView();
        // The history list starts hidden; toggleShowHistory is the only place that changes its
        // visibility.
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.getFootView().setOnClickListener(this);
        listView.setFootOnClickListener(this);
        listView.setSelector(R.drawable.zm_transparent);

        et_meetingId = mHistoryLinearLayout.getMeetingIdEditText();
        mHistoryLinearLayout.getStateImageView().setOnClickListener(this);
        et_meetingId.setOnTouchListener(this);
        // Links the two text fields' editor actions through ListenerUtil.
        ListenerUtil.editActionListens(et_name, et_meetingId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_meeting, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // While a meeting is already running, the join button returns to the conference screen
            // instead of joining again.
            case R.id.btn_join:
                if (ZoomSdkHelper.getInstance().isInMeeting()) {
                    startActivity(new Intent(getActivity(), ConfActivityNormal.class));
                } else {
                    String meetingId = et_meetingId.getText().toString();
                    String name = et_name.getText().toString();
                    // isInputInvalid returns true when input is invalid, and it has already shown
                    // the toast.
                    boolean invalid = isInputInvalid(meetingId, name);
                    if (!invalid) {
                        // The callback saves the returned MeetingHistory only when the join
                        // succeeded. A save reloads the list through onSaveBack.
                        ZoomSdkHelper.getInstance().joinMeeting(getActivity(), meetingId, name,
                                new ZoomSdkHelper.JoinMeeting<MeetingHistory>() {
                                    @Override
                                    public void onJoinMeeting(MeetingHistory data,
                                                              boolean success) {
                                        LogUtil.log(TAG, "加入会议" + success);
                                        if (success) {
                                            mPresenter.saveHistory(data);
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.ib_right:
                toggleShowHistory();
                break;
            case R.id.view_clear:
                mPresenter.clearHistory();
                break;
        }
    }

    /**
     * Returns true when input is rejected and shows one toast naming the first problem found. An
     * empty ID is checked first, then digits-only with length 9 to 11, then an empty name. For
     * example, "12345678" fails on length, while "123456789" with name "Li" returns false.
     */
    private static boolean isInputInvalid(@NonNull String meetingId, @NonNull String name) {
        boolean invalid = true;
        if (TextUtils.isEmpty(meetingId)) {
            Toast.makeText(MainApplication.getInstance(), "会议ID不能为空", Toast.LENGTH_SHORT).show();
        } else {
            int length = meetingId.length();
            boolean countCheck = length >= 9 && length <= 11;
            if (TextUtils.isDigitsOnly(meetingId) && countCheck) {
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(MainApplication.getInstance(), "您的姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    invalid = false;
                }
            } else {
                Toast.makeText(MainApplication.getInstance(), "会议ID是一个9至11位的数字！", Toast.LENGTH_SHORT).show();
            }
        }
        return invalid;
    }

    /**
     * Flips the list between shown and hidden, keeping the arrow icon and the layout divider in
     * step: up with divider when shown, down without when hidden.
     */
    private void toggleShowHistory() {
        boolean visible = listView.getVisibility() == View.VISIBLE;
        if (visible) {
            listView.setVisibility(View.GONE);
            rightImage.setImageResource(R.drawable.arrow_down);
            mHistoryLinearLayout.setDivider(false);
        } else {
            listView.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.arrow_up);
            mHistoryLinearLayout.setDivider(true);
        }
    }

    //******************Item点击监听********************
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list carries a footer, so its adapter is a HeaderViewListAdapter wrapper; it is
        // unwrapped to reach the MeetingHistoryAdapter. Picking an item fills the ID field and
        // closes the dropdown.
        HeaderViewListAdapter mHeaderViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
        MeetingHistoryAdapter adapter = (MeetingHistoryAdapter) mHeaderViewListAdapter.getWrappedAdapter();
        long meetingId = adapter.getItem(position).getMeeting_id();
        et_meetingId.setText(String.valueOf(meetingId));
        toggleShowHistory();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the ID field closes an open dropdown.
        boolean visible = listView.getVisibility() == View.VISIBLE;
        if (visible) {
            toggleShowHistory();
        }
        // Returns false so the EditText still handles the touch itself, for focus and cursor
        // placement.
        return false;
    }

    //********************ListItem删除监听******************
    /**
     * item删除监听
     */
    @Override
    public void onItemDelet(MeetingHistory item) {
        mPresenter.deleteHistory(item);
    }

    /**
     * Lets a presenter replace the one built in onActivityCreated.
     */
    @Override
    public void setPresenter(@NonNull MeetingHistoryContract.Presnter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSaveBack() {
        mPresenter.getHistorys();
    }

    @Override
    public void onGetHistorys(List<MeetingHistory> histories) {
        // With no entries the footer shows placeholder text aligned to the start. Otherwise it
        // reads as a centred clear-all action, matching view_clear in onClick.
        if (histories.size() == 0) {
            listView.getFootTextView().setText("暂无数据");
            listView.getFootTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            listView.getFootTextView().setText("全部清空");
            listView.getFootTextView().setGravity(Gravity.CENTER);
            // An empty name field is filled with the self name from the last entry in the list.
            if (TextUtils.isEmpty(et_name.getText())) {
                et_name.setText(histories.get(histories.size() - 1).getSelfName());
            }
        }
        // Rows counted include the footer, capped at 3, each 45 dp. For example, 0 entries gives 1
        // row (45 dp), 1 gives 90 dp, and 5 entries gives 3 rows (135 dp).
        int itemCount = Math.min(3, histories.size() + 1);
        listView.setListViewHeight(DensityUtil.dip2px(MainApplication.getInstance(), itemCount * 45));
        // The adapter is created once. Later loads clear it without notifying, so the list is not
        // redrawn empty, then add the new entries with notification on.
        if (adapter == null) {
            adapter = new MeetingHistoryAdapter(getActivity(), histories);
            adapter.setItemDelet(this);
            listView.setAdapter(adapter);
        } else {
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.setNotifyOnChange(true);
            adapter.addAll(histories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteHistory() {
        mPresenter.getHistorys();
    }

    @Override
    public void onClearHistory() {
        mPresenter.getHistorys();
    }

    /**
     * Closes an open dropdown when the fragment is no longer visible. The null check covers calls
     * that arrive before initViews has bound the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && listView != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                toggleShowHistory();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the dropdown closed when the fragment pauses, using the same null guard.
        if (listView != null && listView.getVisibility() == View.VISIBLE) {
            toggleShowHistory();
        }
    }
}
