/*
 * Edits a nickname. The field starts with the nick_name extra, and separate cancel and confirm
 * listener objects, given this activity, handle the top-bar buttons. The back key closes the
 * screen with the roll transition.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

public class WriteNickNameActivity extends Activity {
	
	private Button leftButton = null;
	private Button rightButton = null;
	
	/**
	 * Package-visible so that the listener objects, which receive this activity, can reach the
	 * field.
	 */
	EditText nickNameEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_nickname);
		
		this.leftButton = (Button) this.findViewById(R.id.btn_topbar_left);
		this.rightButton = (Button) this.findViewById(R.id.btn_topbar_right);
		this.nickNameEdit = (EditText) this.findViewById(R.id.et_nick_name);
		
		String nickName = this.getIntent().getStringExtra("nick_name");
		
		// A missing extra gives null, which the EditText shows as empty text.
		this.nickNameEdit.setText(nickName);
		
		this.leftButton.setOnClickListener(new WriteNickNameCancelListener(this));
		this.rightButton.setOnClickListener(new WriteNickNameConfirmListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the roll animation, and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
