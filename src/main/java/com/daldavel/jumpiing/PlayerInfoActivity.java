/*
 * Profile form for gender, nickname, birthday, weight, height and avatar. Each field row launches
 * a picker with request code 1 to 4 via startActivityForResult, and onActivityResult copies the
 * returned value into a string field and switches between the value text and its placeholder
 * title. The top-right button checks that every field is filled, builds a UserInfo and, depending
 * on the "from_activity" extra, inserts, updates or saves it through TrainingDao before leaving.
 * avatarName serves both as the user id and as the avatar file name, and onResume reloads that
 * file each time the screen comes back.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.calendar.BitmapUtils;
import com.daldavel.jumpiing.calendar.FilePaths;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.UUID;

/**
 * 运动员个人设置界面
 * 
 * */
public class PlayerInfoActivity  extends Activity implements android.view.View.OnClickListener {

	private Button leftButton = null;
	private Button rightButton = null;
	
	private ImageView avatarImage = null;//头像的显示
	private ImageView modifyAvatarButton = null;//修改头像的按钮
	
    private RadioButton maleRadio  = null;
    private RadioButton femaleRadio = null;
    
    //昵称
    private FrameLayout nickNameLayout = null;
    private TextView nickNameText = null;
    private TextView nickNameTitle = null;
    
    //生日
    private FrameLayout birthdayLayout = null;
    private TextView birthdayText = null;
    private TextView birthdayTitle = null;
    
    //体重
    private FrameLayout weightLayout = null;
    private LinearLayout weightContent = null;
    private TextView weightText = null;
    private TextView weightTitle = null;
    
    //身高
    private FrameLayout heightLayout = null;
    private LinearLayout heightContent = null;
    private TextView heightText = null;
    private TextView heightTitle = null;
        	
    private String nickName = "";
    private String birthday = "";
    private String year = "";
    private String month = "";
    private String day = "";
    private String weight = "";
    private String height = "";
    /**
     * Read from the "from_activity" extra; equals is called on it in onCreate and onClick, so the
     * launcher must supply it.
     */
    private String fromActivity = "";//进入当前页面的源activity名称
    
    /**
     * Used both as UserInfo.userId and as the file name <appDataDir>/avatar/<avatarName>.jpg,
     * which ties a user to an avatar file.
     */
    String avatarName = "";//头像文件名
    
    private TrainingDao trainingDao = null;
    private UserInfo userInfo = null;
    /**
     * Set in onCreate to true when the database holds no users; on the MainActivity path it
     * chooses insert plus sample records over update.
     */
    private boolean isNewUser = true;
        	    
    /**
     * 此处接收昵称、生日、体重、身高的返回
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);  
        // Request codes match the startActivityForResult calls in onClick: 1 nickname, 2 birthday,
        // 3 weight, 4 height; a cancelled result leaves all fields unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK)  
        {//修改昵称
        	// A null or empty nickname clears the text and shows the placeholder title again, so
        	// the save check will reject it.
        	nickName = data.getStringExtra("nick_name");	        	
        	if(nickName!=null && !nickName.equals("")){
        		nickNameText.setText(nickName);
        		nickNameTitle.setVisibility(View.GONE);
        	}else{
        		nickNameText.setText("");
        		nickNameTitle.setVisibility(View.VISIBLE);
        	}
        }else if(requestCode == 2 && resultCode == RESULT_OK)  
        {//修改生日
        	Calendar cal=Calendar.getInstance();
        	// Today's date serves as the default for any part the picker does not return;
        	// Calendar.MONTH is zero-based, hence the +1.
        	int curYear=cal.get(Calendar.YEAR);
        	int curMonth=cal.get(Calendar.MONTH)+1;
        	int curDay=cal.get(Calendar.DAY_OF_MONTH);
        	
        	year = data.getIntExtra("year", curYear)+"";
        	month = data.getIntExtra("month", curMonth)+"";
        	day = data.getIntExtra("day", curDay)+"";     
        	birthday = year+month+day;
        	if(birthday!=null && !birthday.equals("")){
        		// Stored as year/month/day without padding, e.g. 1990, 5, 3 gives "1990/5/3";
        		// year, month and day are also kept separately for reopening the picker and for
        		// saving.
        		birthday = year+"/"+month+"/"+day;
        		birthdayText.setText(birthday);
        		birthdayTitle.setVisibility(View.GONE);
        	}else{
        		birthdayText.setText("");
        		birthdayTitle.setVisibility(View.VISIBLE);
        	}
        }else if(requestCode == 3 && resultCode == RESULT_OK)  
        {//修改体重
        	// Weight and height come back as strings and are shown unchanged; an empty value hides
        	// the value row and shows the placeholder instead.
        	weight = data.getStringExtra("weight");	 
        	if(weight!=null && !weight.equals("")){
        		weightText.setText(weight);
        		weightTitle.setVisibility(View.GONE);
        		weightContent.setVisibility(View.VISIBLE);
        	}else{
        		weightText.setText("");
        		weightTitle.setVisibility(View.VISIBLE);
        		weightContent.setVisibility(View.GONE);
        	}
        }else if(requestCode == 4 && resultCode == RESULT_OK)  
        {//修改身高
        	height = data.getStringExtra("height");	 
        	if(height!=null && !height.equals("")){
        		heightText.setText(height);
        		heightTitle.setVisibility(View.GONE);
        		heightContent.setVisibility(View.VISIBLE);
        	}else{
        		heightText.setText("");
        		heightTitle.setVisibility(View.VISIBLE);
        		heightContent.setVisibility(View.GONE);
        	}
        }        

    }
    
	/**
	 * 单击事件
	 * */
	@Override
	public void onClick(View v) {	
		if(v.getId()==leftButton.getId()){
			//返回普通的渐显退出效果	
			PlayerInfoActivity.this.finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}else if(v.getId()==rightButton.getId()){
			// Checks run in order gender, nickname, birthday, weight, height; the first missing
			// one shows a dialog and nothing is saved.
			if(!maleRadio.isChecked() && !femaleRadio.isChecked()){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择您的性别").setPositiveButton("确定", null).show();
			}else if(nickName==null || nickName.equals("")){	
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请填写您的昵称").setPositiveButton("确定", null).show();
			}else if(birthday==null || birthday.equals("")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择您的生日").setPositiveButton("确定", null).show();
			}else if(weight==null || weight.equals("")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择您的体重").setPositiveButton("确定", null).show();
			}else if(height==null || height.equals("")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择您的身高").setPositiveButton("确定", null).show();
			}else{				
		        //保存用户信息到数据库
				UserInfo info = new UserInfo();								
				// The user id equals the avatar file name, so the avatar path can be rebuilt from
				// the id alone.
				info.userId = avatarName;
				info.avatar = FilePaths.appDataDir+"/avatar"+"/"+avatarName+".jpg";
				info.gender = (maleRadio.isChecked()?"male":"female");
				info.nickName = nickName;
				info.birthday = birthday;
				info.year = year;
				info.month = month;
				info.day = day;
				info.weight = weight;
				info.height = height;
				info.isCurrentUser = "Yes";//在这个界面点击右上角后，用户就已经注册完成了
						
				// The StartPageActivity and GuidePageActivity paths both insert the user and open
				// MainActivity; if fromActivity matches none of the four names, nothing is saved
				// and the screen stays open.
				if(fromActivity.equals("StartPageActivity")){ 
					//注册成功后就要创建一个新用户
					trainingDao.insertUser(info);
					
					Intent intent = new Intent();
					intent.setClass(PlayerInfoActivity.this, MainActivity.class);
		        	startActivity(intent);	
		        	overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		        	//关闭当前的Activity
		        	PlayerInfoActivity.this.finish();
				}
				else if(fromActivity.equals("GuidePageActivity")){
					//注册成功后就要创建一个新用户
					trainingDao.insertUser(info);
					
					Intent intent = new Intent();
					intent.setClass(PlayerInfoActivity.this, MainActivity.class);				
		        	startActivity(intent);	
		        	overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		        	PlayerInfoActivity.this.finish();
				}
				else if(fromActivity.equals("MainActivity")){
					// isNewUser was computed once in onCreate; when the database was empty the
					// user is inserted along with sample records for the same id, otherwise the
					// existing row is updated.
					if(isNewUser){
						//创建新用户
						trainingDao.insertUser(info);
						trainingDao.insertSampleRecords(info.userId);
					}else{
						//更新用户信息
						trainingDao.updateUser(info);
					}
					//发送广播通知用户信息已修改
			        Intent intent = new Intent();
					// The "modify_userinfo" broadcast announces the change to any registered
					// receiver before this screen closes.
					intent.setAction("modify_userinfo");
					sendBroadcast(intent);
					PlayerInfoActivity.this.finish();
					overridePendingTransition(R.anim.roll, R.anim.roll_down);
				}
				else if(fromActivity.equals("PlayerListFragment")){
					// saveUser is used here, and RESULT_OK tells the caller that started this
					// screen for a result that a user was saved.
					trainingDao.saveUser(info);
					setResult(RESULT_OK);
					PlayerInfoActivity.this.finish();
					overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
				}
				  							
				
			}			
			
		}else if(v.getId()==modifyAvatarButton.getId()){
			//修改头像,打开用户选择菜单，选择拍照或者相册
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			// AlertDialog reports the chosen item by its index in this array, so the listener sees
			// 0 for camera, 1 for album and 2 for cancel.
			String [] choices = new String[]{"拍照","从手机相册选择","取消"};
			builder.setTitle("设置头像");			
			builder.setItems(choices,new AvatarSourceClickListener(this));
			
			builder.show();			
		}else if(v.getId() == nickNameLayout.getId()){
            Intent intent = new Intent(); 
            // Sends the current nickname under "nick_name", and the result returns under the same
            // key.
            intent.putExtra("nick_name", nickName);
	       	intent.setClass(PlayerInfoActivity.this, WriteNickNameActivity.class);
	       	PlayerInfoActivity.this.startActivityForResult(intent, 1);
		    overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}else if(v.getId() == birthdayLayout.getId()){

        	Calendar cal=Calendar.getInstance();
        	int curYear=cal.get(Calendar.YEAR);
        	int curMonth=cal.get(Calendar.MONTH)+1;
        	int curDay=cal.get(Calendar.DAY_OF_MONTH);
        	System.out.println("+++year=="+year);
        	System.out.println("+++month=="+month);
        	System.out.println("+++day=="+day);

            Intent intent = new Intent();
            // Stored strings are parsed back to ints, with empty or null falling back to today,
            // e.g. year "1990" sends 1990; parseInt requires these strings to be numeric.
            intent.putExtra("year", (year==null||year.equals(""))?curYear:Integer.parseInt(year));
            intent.putExtra("month", (month==null||month.equals(""))?curMonth:Integer.parseInt(month));
            intent.putExtra("day", (day==null||day.equals(""))?curDay:Integer.parseInt(day));

            System.out.println("+++year=="+year);
        	System.out.println("+++month=="+month);
        	System.out.println("+++day=="+day);
	       	intent.setClass(PlayerInfoActivity.this, SelectBirthdayActivity.class);
	       	PlayerInfoActivity.this.startActivityForResult(intent,2);
	       	overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}else if(v.getId() == weightLayout.getId()){
            Intent intent = new Intent(); 
            // Defaults of 50 for weight and 170 for height are sent when no value has been chosen
            // yet.
            intent.putExtra("weight", (weight==null||weight.equals(""))?50:Integer.parseInt(weight));            
	       	intent.setClass(PlayerInfoActivity.this, SelectWeightActivity.class);
	       	PlayerInfoActivity.this.startActivityForResult(intent,3);
	       	overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}else if(v.getId() == heightLayout.getId()){
            Intent intent = new Intent(); 
            intent.putExtra("height",  (height==null||height.equals(""))?170:Integer.parseInt(height));
	       	intent.setClass(PlayerInfoActivity.this, SelectHeightActivity.class);
	       	PlayerInfoActivity.this.startActivityForResult(intent,4);
	       	overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}
	}    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playerinfo);
		
		fromActivity = this.getIntent().getStringExtra("from_activity");
		
        trainingDao = new TrainingDao(this);
        // The current user and the user count are read once here; later inserts during this screen
        // do not change isNewUser.
        userInfo = trainingDao.getCurrentUser();        
        isNewUser = !trainingDao.hasUsers();
		
		leftButton = (Button)findViewById(R.id.btn_topbar_left);
		rightButton = (Button)findViewById(R.id.btn_topbar_right);
		
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);
		avatarImage = (ImageView) findViewById(R.id.iv_modify_avatar);
		modifyAvatarButton = (ImageView)findViewById(R.id.iv_modify_avatar_click);

		nickNameLayout = (FrameLayout)findViewById(R.id.fl_nick_name);
		nickNameText = (TextView)findViewById(R.id.tv_nick_name);
		nickNameTitle = (TextView)findViewById(R.id.tv_title_nick_name);
		
		birthdayLayout = (FrameLayout)findViewById(R.id.fl_birthday);
		birthdayText = (TextView)findViewById(R.id.tv_birthday);
		birthdayTitle = (TextView)findViewById(R.id.tv_title_birthday);
		
		weightLayout = (FrameLayout)findViewById(R.id.fl_weight);
		weightContent = (LinearLayout)findViewById(R.id.ll_weight); 
		weightText = (TextView)findViewById(R.id.tv_weight);		
		weightTitle = (TextView)findViewById(R.id.tv_title_weight);
		
		heightLayout = (FrameLayout)findViewById(R.id.fl_height);
		heightContent = (LinearLayout)findViewById(R.id.ll_height);
		heightText = (TextView)findViewById(R.id.tv_height);
		heightTitle = (TextView)findViewById(R.id.tv_title_height);
		
		//新建用户时使用随机产生的头像文件名
		if(fromActivity.equals("StartPageActivity")){
		    avatarName=UUID.randomUUID().toString();
		}else if(fromActivity.equals("GuidePageActivity")){
			avatarName=UUID.randomUUID().toString();
		}else if(fromActivity.equals("PlayerListFragment")){
			avatarName=UUID.randomUUID().toString();
			
		}
		// On the MainActivity path the form is prefilled from userInfo, and an existing user keeps
		// their id so their avatar file is reused.
		if(fromActivity.equals("MainActivity")){//加载当前用户信息
			if(isNewUser){//设置的用户为新用户
				avatarName=UUID.randomUUID().toString();
			}else{
				avatarName=userInfo.userId;
			}
			//性别
			if(userInfo.gender!=null&&userInfo.gender.equals("male")){
				maleRadio.setChecked(true);
			}else if(userInfo.gender!=null&&userInfo.gender.equals("female")){
				femaleRadio.setChecked(true);
			}
			//昵称
			nickName = userInfo.nickName;
			if(nickName!=null && !nickName.equals("")){
				nickNameText.setText(nickName);
				nickNameTitle.setVisibility(View.GONE);
			}else{
				nickNameText.setText("");
				nickNameTitle.setVisibility(View.VISIBLE);
			}
			//生日
			year = userInfo.year;
			month = userInfo.month;
			day = userInfo.day;
			System.out.println("+++***year=="+year);
        	System.out.println("+++***month=="+month);
        	System.out.println("+++***day=="+day);
        	// The birthday is shown only when all three parts are non-empty; otherwise it is reset
        	// to "" so saving requires picking one.
        	if(year!=null&&!year.equals("")&&month!=null&&!month.equals("")&&day!=null&&!day.equals("")){
        		birthday = year+"/"+month+"/"+day;
        		birthdayText.setText(birthday);
        		birthdayTitle.setVisibility(View.GONE);
        	}else{
        		birthday = "";
        		birthdayText.setText(birthday);
        		birthdayTitle.setVisibility(View.VISIBLE);
        	}
        	//体重
        	weight = userInfo.weight;
        	if(weight!=null && !weight.equals("")){
        		weightText.setText(weight);
        		weightTitle.setVisibility(View.GONE);
        		weightContent.setVisibility(View.VISIBLE);
        	}else{
        		weightText.setText("");
        		weightTitle.setVisibility(View.VISIBLE);
        		weightContent.setVisibility(View.GONE);
        	}
        	
        	//身高
        	height = userInfo.height;
        	if(height!=null && !height.equals("")){
        		heightText.setText(height);
        		heightTitle.setVisibility(View.GONE);
        		heightContent.setVisibility(View.VISIBLE);
        	}else{
        		heightText.setText("");
        		heightTitle.setVisibility(View.VISIBLE);
        		heightContent.setVisibility(View.GONE);
        	}
		}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		modifyAvatarButton.setOnClickListener(this);
		nickNameLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
	}
	

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//点击返回键后的操作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//返回普通的渐显退出效果
			PlayerInfoActivity.this.finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}
		// After finish the key is also passed to super, so the default back handling runs as well.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示头像文件，不存在时显示修改头像的按钮背景
	 * */
	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs on return from the camera or album screens, so the avatar is reread
		// from its path each time.
		File localFile = new File(FilePaths.appDataDir+"/avatar"+"/"+avatarName+".jpg");
		if(localFile.exists()){						
			SoftReference<Bitmap> localBitmap = BitmapUtils.createRoundAvatar(FilePaths.appDataDir+"/avatar"+"/"+avatarName+".jpg");
			// A SoftReference can be cleared by the garbage collector, so get() is checked for
			// null and for a recycled bitmap before use; on failure a default avatar matching the
			// chosen gender is shown.
			if(localBitmap.get()!=null && !localBitmap.get().isRecycled()){
				avatarImage.setImageBitmap(localBitmap.get());//设置图像
			}else{//读取失败时按性别显示默认头像
				if(maleRadio.isChecked()){
					avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_male_200));
    			}else{
    				avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_female_200));
    			}
			}
			// The button's background depends on whether the avatar file exists:
			// selector_avatar_160 when it does, selector_modify_avatar when it does not.
			modifyAvatarButton.setBackground(getResources().getDrawable(R.drawable.selector_avatar_160));  
		}else{
			avatarImage.setImageBitmap(null);
			modifyAvatarButton.setBackground(getResources().getDrawable(R.drawable.selector_modify_avatar));
		}			
	}	
	
}
