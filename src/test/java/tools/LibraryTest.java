/*
 * Covers pieces of the tools library: AndroidApplication's activity list and back-key exit, the
 * two comparators, and ViewPagerAdapter. A and S are empty subclasses of the two base activities
 * so Robolectric can build them, and each registers in AndroidApplication's list when created.
 * getInstance() returns one shared object, so reset() clears backKeyPressed and the list before
 * every test and on each loop pass.
 */
package tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.adapter.ViewPagerAdapter;
import tools.app.AndroidApplication;
import tools.app.AndroidBaseActivity_SFA;
import tools.app.AndroidBaseActivity_SlidingFA;
import tools.comparator.BirthdayComparator;
import tools.comparator.PinyinHeadCharComparator;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	public static class A extends AndroidBaseActivity_SFA {
	}

	public static class S extends AndroidBaseActivity_SlidingFA {
	}

	/**
	 * The comparators are built with field names, and they read h by name for pinyin and d for
	 * birthdays. GregorianCalendar months start at 0, so (1990, 11, 1) is December 1.
	 */
	static class P {
		String h;
		java.util.Date d;

		P(String h, int y, int m, int day) {
			this.h = h;
			d = new GregorianCalendar(y, m, day).getTime();
		}
	}

	AndroidApplication aa = AndroidApplication.getInstance();

	@Before
	public void reset() {
		aa.backKeyPressed = false;
		aa.getActivities().clear();
	}

	static <T extends Activity> T build(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void applicationExitFinishesAllAndBackTimerResets() throws Exception {
		DisplayImageOptions o = AndroidApplication.DISPLAY_IMAG_OPTION;
		assertTrue(o.isCacheInMemory() && o.getDisplayer() instanceof RoundedBitmapDisplayer);
		Activity a = build(A.class), b = build(S.class);
		assertEquals(Arrays.asList(a, b), aa.getActivities());
		aa.exit();
		assertTrue(a.isFinishing() && b.isFinishing() && aa.getActivities().isEmpty());
		// The exit timer clears backKeyPressed after a delay rather than at once, so the flag is
		// still true right away and is then polled for up to 5 s.
		aa.backKeyPressed = true;
		aa.excuteExitTimerTask();
		assertTrue(aa.backKeyPressed);
		for (long end = System.currentTimeMillis() + 5000; aa.backKeyPressed; Thread.sleep(50)) {
			assertTrue(System.currentTimeMillis() < end);
		}
	}

	@Test
	public void baseActivitiesBackTwiceExitsWhenAloneElseFinish() {
		for (Class<? extends Activity> c : Arrays.asList(A.class, S.class)) {
			reset();
			ShadowToast.reset();
			// When another activity exists, back finishes b. When a is alone, the first back only
			// toasts and the second finishes it and empties the list.
			Activity a = build(c), b = build(c);
			back(b);
			assertTrue(b.isFinishing());
			assertEquals(Arrays.asList(a), aa.getActivities());
			back(a);
			assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			back(a);
			assertTrue(a.isFinishing() && aa.getActivities().isEmpty());
		}
	}

	static String sorted(java.util.Comparator<Object> c, P... ps) {
		// Arrays.asList gives a fixed-size list that can still be sorted in place.
		List<P> l = Arrays.asList(ps);
		Collections.sort(l, c);
		return l.stream().map(p -> p.h).collect(Collectors.joining());
	}

	@Test
	public void birthdaysSortByMonthAndDay() {
		// Only month and day count: a is Mar 4, b is Mar 5 and c is Dec 1, giving "abc" despite
		// the years.
		assertEquals("abc", sorted(new BirthdayComparator("d"), new P("c", 1990, 11, 1), new P("b", 2000, 2, 5), new P("a", 1985, 2, 4)));
	}

	@Test
	public void pinyinPutsAtFirstAndHashLast() {
		// "@" sorts first and "#" last, with the digit before letters; equal "@" or "#" entries
		// compare as 0, so duplicates group together.
		assertEquals("@1ab#", sorted(new PinyinHeadCharComparator("h"), new P("#", 0, 0, 1), new P("b", 0, 0, 1), new P("@", 0, 0, 1),
				new P("1", 0, 0, 1), new P("a", 0, 0, 1)));
		PinyinHeadCharComparator c = new PinyinHeadCharComparator("h");
		assertEquals(0, c.compare(new P("@", 0, 0, 1), new P("@", 0, 0, 1)));
		assertEquals(0, c.compare(new P("#", 0, 0, 1), new P("#", 0, 0, 1)));
		assertEquals("@@ab##", sorted(c, new P("#", 0, 0, 1), new P("@", 0, 0, 1), new P("b", 0, 0, 1), new P("#", 0, 0, 1), new P("@", 0, 0, 1),
				new P("a", 0, 0, 1)));
	}

	@Test
	public void viewPagerShowsFragmentsWithTitles() {
		FragmentActivity act = build(FragmentActivity.class);
		ViewPager vp = new ViewPager(act);
		vp.setId(View.generateViewId());
		PagerTitleStrip strip = new PagerTitleStrip(act);
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.isDecor = true;
		vp.addView(strip, lp);
		act.setContentView(vp);
		Fragment[] f = { new Fragment(), new Fragment(), new Fragment() };
		vp.setAdapter(new ViewPagerAdapter(act.getSupportFragmentManager(), f, new String[] { "A", "B", "C" }));
		// Jumping to item 2 adds the third fragment, and the strip's middle child shows the
		// current title "C".
		vp.setCurrentItem(2);
		assertTrue(f[2].isAdded());
		assertEquals("C", ((TextView) strip.getChildAt(1)).getText().toString());
	}
}
