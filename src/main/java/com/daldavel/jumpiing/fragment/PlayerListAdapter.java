package com.daldavel.jumpiing.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.calendar.BitmapUtils;
import com.daldavel.jumpiing.calendar.FilePaths;
import com.daldavel.jumpiing.database.UserInfo;

import java.io.File;

/**
 * Rows of the fragment's playerList (UserInfo, current user first). Tapping a row makes that user
 * current, its delete button removes the user; both reload the list and send "modify_userinfo".
 * Tapping the current user's row does nothing.
 */
class PlayerListAdapter extends BaseAdapter implements View.OnClickListener {

    final PlayerListFragment owner;

    private LayoutInflater inflater = null;

    PlayerListAdapter(PlayerListFragment owner, Context context) {
        super();
        this.owner = owner;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return owner.playerList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.playerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_playerlist, null);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        ImageView current = (ImageView) view.findViewById(R.id.iv_current);
        Button delete = (Button) view.findViewById(R.id.btn_delete);

        UserInfo user = (UserInfo) owner.playerList.get(position);

        // The avatar file is named after the user id; without one the gender default is shown.
        Bitmap bitmap = null;
        String avatarPath = FilePaths.appDataDir + "/avatar" + "/" + user.userId + ".jpg";
        if (new File(avatarPath).exists()) {
            bitmap = BitmapUtils.createRoundAvatar(avatarPath).get();
        }
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
        } else if (user.gender != null && user.gender.equals("female")) {
            avatar.setImageResource(R.drawable.default_avatar_female_80);
        } else {
            avatar.setImageResource(R.drawable.default_avatar_male_80);
        }

        nickName.setText(user.nickName);
        current.setVisibility("Yes".equals(user.isCurrentUser) ? View.VISIBLE : View.INVISIBLE);

        // The position travels in the tag, so recycled rows need no new listeners.
        view.setTag(position);
        delete.setTag(position);
        view.setOnClickListener(this);
        delete.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        UserInfo user = (UserInfo) owner.playerList.get((Integer) v.getTag());

        if (v.getId() == R.id.btn_delete) {
            owner.trainingDao.deleteUser(user);
        } else if ("Yes".equals(user.isCurrentUser)) {
            return;
        } else {
            owner.trainingDao.setCurrentUser(user);
        }
        reload();

        Intent intent = new Intent();
        intent.setAction("modify_userinfo");
        owner.getActivity().sendBroadcast(intent);
    }

    /**
     * Reloads playerList with the same header and footer rule as PlayerListFragment.
     */
    void reload() {
        owner.playerList = owner.trainingDao.getUsers();

        if (owner.playerList.size() == 0) {
            owner.marginText.setVisibility(View.GONE);
            owner.lineView.setVisibility(View.VISIBLE);
        } else {
            owner.marginText.setVisibility(View.VISIBLE);
            owner.lineView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }
}
