/*
 * An empty support-library Fragment with no members or behavior of its own.
 */
package view.frg;

import android.support.v4.app.Fragment;

public class SearchBarFragment extends Fragment {
	
}
