/*
 * Serves a fixed array of fragments to a ViewPager by position, with page titles from a parallel
 * array.
 */
package tools.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] frgTemps;
	private String[] pagerTitles;
	public ViewPagerAdapter(FragmentManager fm,Fragment[] frgTemps,String[] pagerTitle) {
		super(fm);
		this.frgTemps = frgTemps;
		this.pagerTitles = pagerTitle;
	}


	@Override
	public Fragment getItem(int position) {
		return frgTemps[position];
	}

	@Override
	public int getCount() {
		// The page count comes from the titles, so frgTemps needs at least that many fragments or
		// getItem throws.
		return pagerTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pagerTitles[position % pagerTitles.length];
	}

}
