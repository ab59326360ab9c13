/*
 * Walks the launch chain one screen at a time: the launcher activity is resolved from the package
 * manager, and each pass builds the current intent's activity, captures it, then takes the intent
 * it started as the next one. Only that intent and the counter n carry between passes, and n
 * numbers the output files.
 */
package com.daldavel.jumpiing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app the way a phone would: the host's part only. It launches the manifest's launcher
 * activity, lets the start page's delay pass, follows each screen the app opens, and for each prints
 * its visible text and writes a PNG under target/screens. Run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher match is used; an empty result fails here.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		File dir = new File("target/screens");
		dir.mkdirs();
		// Stops when a screen starts nothing or after ten screens, so a chain that loops cannot
		// run forever.
		for (int n = 1; next != null && n <= 10; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			ShadowLooper.idleMainLooper();
			String name = n + "-" + type.getSimpleName();
			System.out.println("== " + name + "  (" + dir.getPath() + "/" + name + ".png)");
			writePng(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
			printText(activity.getWindow().getDecorView());
			// Three seconds of idle let a timed start, such as the start page's delay, fire before
			// the next intent is read.
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void printText(View view) {
		// A hidden or off-screen view is skipped along with all its children; visible text prints
		// depth first in child order.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printText(((ViewGroup) view).getChildAt(i));
	}

	private static void writePng(View root, File file) throws Exception {
		// The decor view is measured and laid out at the display size, 720 by 1280 px for 360 by
		// 640 dp at xhdpi's density of 2, then drawn into a bitmap of that size.
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
