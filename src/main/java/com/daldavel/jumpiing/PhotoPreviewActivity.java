/*
 * Shows a captured photo and lets the user either keep it as an avatar or retake it. onCreate
 * reads the photo's path and a name from the launching Intent, decodes the photo into the preview
 * and hands this activity to two click listeners. saveAvatar copies a given file into the avatar
 * folder under the given name and then deletes the file at tempFilePath. tempFilePath is filled in
 * onCreate and read by saveAvatar, so saveAvatar must run after onCreate.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.daldavel.jumpiing.calendar.FilePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoPreviewActivity extends Activity{

	/**
	 * Filled from the "temp_file_path" extra in onCreate; saveAvatar deletes the file at this path
	 * once its copy is written.
	 */
	String tempFilePath = "";//照片的完整路径
	/**
	 * Filled from the "avatar_name" extra; package-visible like tempFilePath, so classes in this
	 * package holding the activity can read it.
	 */
	String avatarName = "";//照片的名字
	/**
	 * Fixed paths under FilePaths.appDataDir plus "/avatar", e.g. appDataDir +
	 * "/avatar/temp_avatar.jpg".
	 */
	public static final String tempAvatarPath = FilePaths.appDataDir + "/avatar" + "/" + "temp_avatar.jpg";//临时头像文件路径
	public static final String tempAuthPath = FilePaths.appDataDir + "/avatar" + "/" + "temp_auth.jpg";//临时auth文件路径
	public static final String tempPhotoPath = FilePaths.appDataDir + "/avatar" + "/" + "temp_photo.jpg";//临时照片文件路径
	private ImageView previewImage = null;    
	private Button uploadButton = null;
	private Button retakeButton = null;
	
	/**
	 * 加载照片
	 * */
    public static Bitmap loadBitmap(String filePath) {
        Bitmap bm;
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers may get null.
        bm = BitmapFactory.decodeFile(filePath);

        return bm;
    }	
    
	/**
	 * 保存要上传的照片和头像
	 * */    
    final void saveAvatar(File fileSrc,String fileName) throws IOException{
    	    	
		//保存照片的文件夹
    	File dir = new File(FilePaths.appDataDir+"/avatar");
		// mkdirs also creates missing parent folders, so the target's folder exists before the
		// output stream opens it.
		if(!dir.exists()){
			dir.mkdirs();
		}
    	//保存头像文件的路径
    	File avatarSrc = new File(FilePaths.appDataDir+"/avatar"+"/"+fileName+".jpg");
		if(!avatarSrc.exists()){
			avatarSrc.createNewFile();
		}
		// try-with-resources closes both streams even when read or write throws; an IOException
		// leaves this method before the temp file is deleted.
		try(FileOutputStream fos = new FileOutputStream(avatarSrc);
				FileInputStream fis = new FileInputStream(fileSrc)){
			byte [] flush = new byte[1024];
			int len;
			// Copies in chunks of up to 1024 bytes; read returns -1 at end of file, and the last
			// chunk may be shorter, so only len bytes are written.
			while((len = fis.read(flush))!=-1){
				fos.write(flush, 0, len);
				fos.flush();
			}
			fos.flush();
		}
		//删除临时文件
		File tempFile = new File(tempFilePath);
		if(tempFile.exists()){
			tempFile.delete();
		}
	}    
    
	/**
	 * 生命周期函数
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photopreview);
		
		previewImage = (ImageView) findViewById(R.id.imageViewPreview);
		uploadButton = (Button) findViewById(R.id.buttonUpload);
		retakeButton = (Button) findViewById(R.id.buttonReTake);
		
		//获取照片的完整路径，以及照片的名字
		Intent intent = this.getIntent();
		// getStringExtra returns null when the extra is absent.
		tempFilePath = intent.getStringExtra("temp_file_path");
		avatarName = intent.getStringExtra("avatar_name");
		Bitmap previewBitmap = loadBitmap(tempFilePath);
		previewImage.setImageBitmap(previewBitmap);
		
		// Both listeners receive this activity, which gives them access to saveAvatar and the path
		// fields.
		uploadButton.setOnClickListener(new AvatarSaveClickListener(this));
		retakeButton.setOnClickListener(new AvatarDeleteClickListener(this));
		
	}

}
