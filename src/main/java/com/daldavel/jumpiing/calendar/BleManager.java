/*
 * Wraps the system Bluetooth LE adapter and one GATT connection, and adds static helpers for
 * packet checking, jump targets and calories. Callers scan with startScan and stopScan, store an
 * address with setAddress, then call connect; every connection event arrives only on the
 * BluetoothGattCallback they pass in. writeCharacteristic and enableNotification look services up
 * by UUID, so they find nothing until discoverServices has completed on that callback. After close
 * drops the GATT object, discoverServices, enableNotification and sendStartCommand need a fresh
 * connect.
 */
package com.daldavel.jumpiing.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

@SuppressLint("NewApi")
public class BleManager
{
	public BleManager(Context context)
	{
		this.context = context;
		adapter = ((BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	private BluetoothAdapter adapter = null;
	Context context = null;
	private String address = "";
	private String deviceName = "";
	private String state = "unconnect";
	/**
	 * Null until connect and again after close; discoverServices, enableNotification and
	 * writeCharacteristic use it without a null check.
	 */
	private BluetoothGatt mBluetoothGatt = null;
	private static final byte[] startFrame = { (byte) 0x55, (byte) 0xAA };// 启动码
	private static final byte[] stopFrame = { (byte) 0xA5, (byte) 0xA5 };// 停止码
	private static final byte[] syncFrame = { (byte) 0xAA, 0x55 };// 同步码

	/**
	 * Returns silently when the service or characteristic is absent, as before discovery finishes;
	 * the write's outcome is reported later through the callback given to connect.
	 */
	private void writeCharacteristic(String serviceID, String CharacteristicID, byte value[])
	{
		UUID sUUID = UUID.fromString(serviceID);
		BluetoothGattService mGattService = mBluetoothGatt.getService(sUUID);
		if(mGattService == null)
		{
			return;
		}
		BluetoothGattCharacteristic mGattCharacteristic = mGattService.getCharacteristic(UUID.fromString(CharacteristicID));
		if(mGattCharacteristic == null)
		{
			return;
		}
		mGattCharacteristic.setValue(value);
		mBluetoothGatt.writeCharacteristic(mGattCharacteristic);
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void startScan(BluetoothAdapter.LeScanCallback deviceFound)
	{
		adapter.startLeScan(deviceFound);
	}

	public void setAddress(String a)
	{
		this.address = a;
	}

	/**
	 * Returns true as soon as connectGatt is issued, not when the link is up; autoConnect false
	 * makes it a direct attempt, and a malformed address makes getRemoteDevice throw
	 * IllegalArgumentException.
	 */
	public boolean connect(BluetoothGattCallback b)
	{
		boolean b2 = false;
		if(address != null && !address.equals(""))
		{
			BluetoothDevice mDevice = adapter.getRemoteDevice(address);
			if(mDevice != null)
			{
				mBluetoothGatt = mDevice.connectGatt(context, false, b);
				b2 = true;
			}
		}
		return b2;
	}

	public String getState()
	{
		return state;
	}

	public void stopScan(BluetoothAdapter.LeScanCallback deviceFound)
	{
		adapter.stopLeScan(deviceFound);
	}

	public void setDeviceName(String s)
	{
		this.deviceName = s;
	}

	public void setState(String s)
	{
		this.state = s;
	}

	/**
	 * isBluetoothEnabled, startScan, stopScan and connect dereference adapter, so check this
	 * first.
	 */
	public boolean isAdapterAvailable()
	{
		return adapter == null ? false : true;
	}

	public boolean isBleSupported()
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled()
	{
		return adapter.isEnabled();
	}

	public void showNoBluetoothDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("该手机设备不支持蓝牙！");
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public void showNoBleDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("该手机设备不支持BLE！");
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public void showEnableBluetoothDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("打开蓝牙来允许“Jumpiing”连接到配件");
		builder.setPositiveButton("设置", new BluetoothSettingsListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	public void disconnect()
	{
		if(mBluetoothGatt != null)
			mBluetoothGatt.disconnect();
	}

	/**
	 * Unlike disconnect, which only drops the link and keeps the GATT object, close releases it
	 * and clears the field.
	 */
	public void close()
	{
		if(mBluetoothGatt != null)
		{
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	public void discoverServices()
	{
		mBluetoothGatt.discoverServices();
	}

	public void enableNotification()
	{
		UUID ccUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
		UUID SERVICE_UUID = UUID.fromString("4FB988B6-ADA9-4969-8186-000000000000");
		UUID CHARACTERISTIC_UUID = UUID.fromString("4FB988B8-ADA9-4969-8186-000000000000");
		BluetoothGattService mGattService = mBluetoothGatt.getService(SERVICE_UUID);
		if(mGattService != null)
		{
			BluetoothGattCharacteristic mGattCharacteristic = mGattService.getCharacteristic(CHARACTERISTIC_UUID);
			if(mGattCharacteristic != null)
			{
				// setCharacteristicNotification only enables delivery on this side; writing
				// ENABLE_NOTIFICATION_VALUE to the descriptor asks the remote device to start
				// sending.
				mBluetoothGatt.setCharacteristicNotification(mGattCharacteristic, true);
				BluetoothGattDescriptor descriptor = mGattCharacteristic.getDescriptor(ccUUID);
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);
			}
		}
	}

	public void sendStartCommand()
	{
		writeCharacteristic("005EA461-936A-4F64-8272-000000000000", "005EA462-936A-4F64-8272-000000000000", startFrame);
	}

	// 校验：第10字节依次与第9到第2字节异或，再减去第2字节，结果应等于第11字节
	public static boolean isValidPacket(byte[] s)
	{
		boolean b = false;
		if(s == null || s.length != 12)
			return b;
		// Compound byte operations wrap modulo 256. Example: s[2]=1, s[10]=3 and s[3..9]=0 give
		// 3^1=2, then 2-1=1, so s[11] must be 1; a null array or one not exactly 12 bytes long is
		// rejected.
		byte keyCode = s[10];
		for(int i = 9; i > 1; i--)
		{
			keyCode ^= s[i];
		}
		keyCode -= s[2];
		if(keyCode == s[11])
			b = true;
		return b;
	}

	/**
	 * Today's target jumps of a lose-weight plan, on day planDay of it. The coefficient goes by
	 * targetMonths 1-5, any other value uses 8696. Example: targetMonths 2, targetWeights 10,
	 * bodyWeight 5, planDay 0 gives 25960*2*ln2 ≈ 35988.
	 */
	public static long calculateTargetTimes(int targetMonths, int targetWeights, int bodyWeight, long planDay)
	{
		long targetTimes = 0;
		try
		{
			// Integer weights are divided as floats, so 10 over 4 gives 2.5, not 2, and planDay 5
			// makes the log term ln 3 ≈ 1.10. bodyWeight 0 with a positive targetWeights yields a
			// float infinity that the cast turns into Long.MAX_VALUE without reaching the catch.
			if(targetMonths == 1)
				targetTimes = (long) (51541 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
			else if(targetMonths == 2)
				targetTimes = (long) (25960 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
			else if(targetMonths == 3)
				targetTimes = (long) (17349 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
			else if(targetMonths == 4)
				targetTimes = (long) (13028 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
			else if(targetMonths == 5)
				targetTimes = (long) (10430 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
			else
				targetTimes = (long) (8696 * ((targetWeights / (bodyWeight * 1.0f))) * (Math.log(planDay / 5.0f + 2)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return targetTimes;
	}

	public static double calculateCalorie(float itvl, int weight)
	{
		double calorie = 0;
		// Example: itvl 0.5 gives step 2.0, the first cubic gives 0.656, and weight 60 scales it
		// by 132 to about 86.59. itvl 0 gives an infinite step and the flat 0.61, while a negative
		// itvl matches no branch and returns 0.
		double step = 1.0f / itvl;
		if(step >= 0.0 && step < 2.08)
			calorie = 0.164 * step * step * step + -0.576 * step * step + step * 0.076 + 1.496;
		else if(step >= 2.08 && step < 2.42)
			calorie = -0.439 * step * step * step + 3.188 * step * step + step * -7.753 + 6.925;
		else if(step >= 2.42)
			calorie = 0.61;
		calorie = calorie * 2.2 * weight;
		return calorie;
	}
}
