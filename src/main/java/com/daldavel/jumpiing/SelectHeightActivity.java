/*
 * Height picker driven by a vertical ruler. onCreate takes the starting height from the "height"
 * extra, defaulting to 170, shows it, registers this activity as the ruler's change listener and
 * scrolls the ruler to that value. Each change goes through onHeightChanged, which keeps the
 * height field and its label in step; cancel and confirm are handled by listeners that receive
 * this activity.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.daldavel.jumpiing.definedview.HeightChangedListener;
import com.daldavel.jumpiing.definedview.VerticalRulerScrollView;

public class SelectHeightActivity extends Activity implements HeightChangedListener{

	private Button leftButton = null;
	private Button rightButton = null;
	
	private VerticalRulerScrollView heightRuler = null;
	private TextView heightText = null;
	
	/**
	 * Package-visible and kept equal to the ruler's latest value, so classes in this package
	 * holding the activity can read the chosen height.
	 */
	int height = 170;//身高
	
	/**
	 * 身高发生变化时，显示
	 * */
	@Override
	public void onHeightChanged(int height) {
		this.height = height;
		heightText.setText(this.height+"");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_height);
		
    	height = this.getIntent().getIntExtra("height", 170);
		
		leftButton = (Button)findViewById(R.id.btn_topbar_left);
		rightButton = (Button)findViewById(R.id.btn_topbar_right);
		
		heightText = (TextView)findViewById(R.id.tv_height);
		heightRuler = (VerticalRulerScrollView)findViewById(R.id.vrsv_height);				
		
		heightText.setText(height+"");//设置为输入的默认值
		// The listener is set before scrollToValue, so any change the initial scroll reports also
		// reaches onHeightChanged and the label.
		heightRuler.setOnScrollViewChangedListener(this);//设置监听器		
		heightRuler.scrollToValue(height);//滚动到输入的身高
		
		leftButton.setOnClickListener(new SelectHeightCancelListener(SelectHeightActivity.this));
		rightButton.setOnClickListener(new SelectHeightConfirmListener(SelectHeightActivity.this));
	}

	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//点击返回键后的操作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//返回普通的渐显退出效果
			SelectHeightActivity.this.finish();
			// Closes with the animation and no setResult, leaving the caller's height unchanged.
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}
		return super.onKeyDown(keyCode, event);
	}
}
