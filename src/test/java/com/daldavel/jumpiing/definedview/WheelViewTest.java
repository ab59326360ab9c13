/*
 * Drives a WheelView with a drag on an activity's content view. Once the settle has run, it checks
 * that the centred row is the selection and that the end-of-fling listener fired exactly once,
 * with the wheel.
 */
package com.daldavel.jumpiing.definedview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldavel.jumpiing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void scrollThatEndsSelectsTheRowAtTheCentreAndTellsTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity, null);
		activity.setContentView(wheel, new ViewGroup.LayoutParams(300, 400));
		wheel.setAdapter(new ArrayAdapter<String>(activity, R.layout.listview_item_selectbirthday, R.id.text_view,
				Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8")));
		// Row 1, whose text is "2", starts selected.
		wheel.setSelectedPosition(1, true);
		final List<AbstractWheelView> calls = new ArrayList<AbstractWheelView>();
		wheel.setOnEndFlingListener(new WheelEndFlingListener() {
			@Override
			public void onItemSelected(AbstractWheelView wheelView) {
				calls.add(wheelView);
			}
		});
		// The wheel is measured and laid out by hand so its rows get positions at once; the
		// 400-pixel height puts the centre line at 200.
		wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 300, 400);
		assertEquals(1, wheel.getSelectedItemPosition());
		int rowHeight = wheel.getSelectedView().getHeight();
		assertEquals(200, centre(wheel.getSelectedView()));

		// drag up by 1.6 rows, hold still, let go: the wheel settles two rows further on
		int y = 200 - rowHeight * 16 / 10;
		long t = SystemClock.uptimeMillis();
		touch(wheel, t, t, MotionEvent.ACTION_DOWN, 200);
		touch(wheel, t, t + 300, MotionEvent.ACTION_MOVE, y);
		// Holding the same y until 600 ms and releasing at that instant leaves no speed, so the
		// wheel settles on the nearest row: 1.6 rounds to 2, which takes position 1 to 3.
		touch(wheel, t, t + 600, MotionEvent.ACTION_MOVE, y);
		touch(wheel, t, t + 600, MotionEvent.ACTION_UP, y);
		// Two seconds of main-looper time pass so the settle after release finishes before the
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(3, wheel.getSelectedItemPosition());
		assertEquals("4", ((TextView) wheel.getSelectedView()).getText().toString());
		assertEquals(200, centre(wheel.getSelectedView()));
		assertEquals(1, calls.size());
		assertSame(wheel, calls.get(0));
	}

	private static int centre(View row) {
		return (row.getTop() + row.getBottom()) / 2;
	}

	private static void touch(View view, long down, long time, int action, int y) {
		// x 150 is the middle of the 300-pixel width, and every event shares the gesture's down
		// time.
		MotionEvent event = MotionEvent.obtain(down, time, action, 150, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}
}
