/*
 * Checks for a newer app version. onPreExecute shows a progress dialog, doInBackground posts the
 * parameters through HttpHelper.postRequest, and onPostExecute parses the JSON reply. If the
 * remote versionCode is higher, an update dialog wired to UpdateClickListener appears; otherwise a
 * latest-version toast is shown. A null reply or bad JSON shows a network-failure toast.
 */
package com.daldavel.jumpiing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import com.daldavel.jumpiing.calendar.HttpHelper;

// 版本检查更新

class VersionCheckTask extends AsyncTask<String, Void, String>
{
	final MainActivity activity;
	/**
	 * Built in the constructor, shown in onPreExecute and dismissed in showVersionResult before
	 * any result is reported.
	 */
	private ProgressDialog progressDialog=null;
	public VersionCheckTask(MainActivity activity){
		this.activity=activity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在检查版本...");
	}

	protected String requestVersion(String... params)
	{
		// Protocol and I/O errors are printed and leave the result null, which then shows as a
		// network failure.
		String resultStr = null;
		try
		{
			resultStr = HttpHelper.postRequest(params);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return resultStr;
	}

	protected void showVersionResult(String result)
	{
		super.onPostExecute(result);

		progressDialog.dismiss();

		if (result == null)
		{
			Toast.makeText(activity, "网络连接失败，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);
				String versionCode = jsonObject.getString("versionCode");
				String versionName = jsonObject.getString("versionName");
				String downloadUrl = jsonObject.getString("download_url");

				// Versions compare as integers: a remote "12" against local 11 offers the update,
				// while "11" or an empty code shows the latest-version toast.
				if (versionCode != null && !versionCode.equals("") && Integer.parseInt(versionCode) > activity.versionCode)
				{

					// 显示对话框提醒用户是否更新版本
					new AlertDialog.Builder(activity).setTitle("提示").setMessage("有新版本更新" + versionName).setPositiveButton("更新", new UpdateClickListener(this,versionName,downloadUrl)).setNegativeButton("取消", null).show();

				}
				else
				{
					Toast.makeText(activity, "当前使用的版本为最新版本" + versionName, Toast.LENGTH_SHORT).show();
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(activity, "网络连接失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected String doInBackground(String... params)
	{
		return requestVersion(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		showVersionResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog.show();
	}
}
