/*
 * Shows the users stored in trainingDao as a list with a header margin and a footer add button,
 * and passes top-bar clicks to a StatusCallback. onCreate pulls the user, guest flag, avatar,
 * database and device manager from the host MainActivity and registers a receiver; onCreateView
 * builds the views; onActivityCreated then fills them, so it depends on both having run. Adding a
 * user opens PlayerInfoActivity for a result; on success the list is reloaded and a
 * "modify_userinfo" broadcast is sent. The receiver stays registered from onCreate until
 * onDestroy.
 */
package com.daldavel.jumpiing.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.PlayerInfoActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.StatusCallback;
import com.daldavel.jumpiing.controller.DisconnectingFlag;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.calendar.BleManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户列表页面
 * <p>
 * 拥有用户列表组件，可以添加用户
 */
@SuppressLint("InflateParams")
public class PlayerListFragment extends Fragment implements OnClickListener {

    private FrameLayout topbarLeft = null;
    ImageView avatarView = null;
    Button topbarRight = null;
    ListView listView = null;
    private View headerView = null;
    private View footerView = null;
    TextView marginText = null;
    ImageView lineView = null;
    private Button addButton = null;

    /**
     * Reloaded from trainingDao in onCreate and after a successful add; when it is empty the
     * header margin hides and the footer line shows.
     */
    ArrayList playerList = null;
    PlayerListAdapter adapter = null;
    HashMap dataMap = null;

    UserInfo userInfo = null;
    boolean guest = false;

    /**
     * Soft reference to the user's avatar bitmap, so it may be cleared; each use checks get() for
     * null and isRecycled first.
     */
    SoftReference avatarRef = null;
    TrainingDao trainingDao = null;
    BleManager deviceManager = null;

    AnimationDrawable animation = null;
    Handler handler = null;
    DisconnectingFlag disconnectFlag = null;

    /**
     * Null until setListener is called; onClick calls it for both top-bar buttons without a null
     * check, so it must be set before they can be clicked.
     */
    private StatusCallback listener = null;
    /**
     * One receiver instance made with the fragment, so onDestroy can unregister the very object
     * that onCreate registered.
     */
    private BroadcastReceiver stateReceiver = new MainEventReceiver(this);

    //生成页面布局函数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_playerlist, null);

        topbarLeft = (FrameLayout) view.findViewById(R.id.fl_topbar_left);
        avatarView = (ImageView) view.findViewById(R.id.iv_topbar_left_avatar);
        topbarRight = (Button) view.findViewById(R.id.btn_topbar_right);
        listView = (ListView) view.findViewById(R.id.list_view);

        headerView = inflater.inflate(R.layout.listview_header_playerlist, null);
        footerView = inflater.inflate(R.layout.listview_footer_playerlist, null);

        marginText = (TextView) headerView.findViewById(R.id.tv_margin);
        lineView = (ImageView) footerView.findViewById(R.id.iv_line);
        addButton = (Button) footerView.findViewById(R.id.btn_add);

        // Header and footer are added here, before onActivityCreated sets the adapter, as older
        // ListView versions require; passing false keeps them from being selectable rows.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        return view;
    }

    //返回上一个活动执行方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the add-user launch in onClick; a cancelled result leaves the
        // list as it was.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                playerList = trainingDao.getUsers();

                if (playerList.size() == 0) {
                    marginText.setVisibility(View.GONE);
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    marginText.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.GONE);
                }

                // A new adapter is built and set instead of updating the old one, so the list
                // redraws after the reload.
                adapter = new PlayerListAdapter(PlayerListFragment.this, getActivity());
                listView.setAdapter(adapter);

                // Tells other receivers the user set changed; this action has no "main_" prefix,
                // unlike the actions registered in onCreate.
                Intent main_intent = new Intent();
                main_intent.setAction("modify_userinfo");
                getActivity().sendBroadcast(main_intent);
            }
        }
    }

    //转换页面监听设置方法
    public void setListener(StatusCallback statuscallback) {
        listener = statuscallback;
    }

    //创建页面执行方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册页面广播接收器
        IntentFilter stateFilter = new IntentFilter();

        stateFilter.addAction("main_modify_userinfo");
        stateFilter.addAction("main_modify_userinfo_avatar");
        stateFilter.addAction("main_jumpiing_connected");
        stateFilter.addAction("main_jumpiing_disconnected");

        // Registered on the activity, which must exist here; onDestroy unregisters it from the
        // same activity.
        getActivity().registerReceiver(stateReceiver, stateFilter);

        //页面变量初始化
        dataMap = new HashMap<String, String>();

        // Each of these getters casts the host to MainActivity, so this fragment works only inside
        // that activity.
        userInfo = ((MainActivity) getActivity()).getUserInfo();
        guest = ((MainActivity) getActivity()).isGuest();

        avatarRef = ((MainActivity) getActivity()).getAvatarRef();

        trainingDao = ((MainActivity) getActivity()).getUserDatabase();

        playerList = trainingDao.getUsers();

        deviceManager = ((MainActivity) getActivity()).getDeviceManager();

        handler = new Handler();

        disconnectFlag = new DisconnectingFlag();
    }

    //页面基础休整执行方法
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Same empty-list rule as onActivityResult: margin text for a non-empty list, separator
        // line for an empty one.
        if (playerList.size() == 0) {
            marginText.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            marginText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        }

        adapter = new PlayerListAdapter(PlayerListFragment.this, getActivity());
        listView.setAdapter(adapter);

        topbarLeft.setOnClickListener(PlayerListFragment.this);
        topbarRight.setOnClickListener(PlayerListFragment.this);
        addButton.setOnClickListener(PlayerListFragment.this);

        // Avatar order: a guest always gets the male default; otherwise the cached bitmap if still
        // alive; otherwise a default by gender, and a null or other gender leaves the layout's own
        // image.
        if (guest) {
            avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_male_80));
        } else if (avatarRef.get() != null && !((Bitmap) avatarRef.get()).isRecycled()) {
            avatarView.setImageBitmap(((Bitmap) avatarRef.get()));
        } else {
            if (userInfo.gender != null && userInfo.gender.equals("male")) {
                avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_male_80));
            } else if (userInfo.gender != null && userInfo.gender.equals("female")) {
                avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_female_80));
            }
        }

        // State is read once here; any string other than "connected", such as "searching", shows
        // the unconnected icon.
        if (deviceManager.getState().equals("connected")) {
            topbarRight.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
        } else {
            topbarRight.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
        }
    }

    //继续页面执行方法
    @Override
    public void onResume() {
        super.onResume();
    }

    //结束页面执行方法
    @Override
    public void onDestroy() {
        // Unregistered after super.onDestroy; the fragment is still attached, so getActivity still
        // returns the host.
        super.onDestroy();

        //注销页面广播接收器
        getActivity().unregisterReceiver(stateReceiver);
    }

    //点击组件事件方法
    @Override
    public void onClick(View view) {

        // Buttons are told apart by view id; a click on any other view does nothing.
        if (view.getId() == topbarLeft.getId()) {

            listener.onTopBarLeftClick();

        } else if (view.getId() == topbarRight.getId()) {

            listener.onTopBarRightClick();

        } else if (view.getId() == addButton.getId()) {
            // Marks the caller as this fragment and passes an empty uuid to PlayerInfoActivity.
            Intent _intent = new Intent();

            _intent.putExtra("from_activity", "PlayerListFragment");
            _intent.putExtra("uuid", "");
            _intent.setClass(getActivity(), PlayerInfoActivity.class);

            //启动添加用户活动
            startActivityForResult(_intent, 1);
            // Applied right after starting so the switch uses the roll_up and roll animations.
            getActivity().overridePendingTransition(R.anim.roll_up, R.anim.roll);
        }
    }
}
