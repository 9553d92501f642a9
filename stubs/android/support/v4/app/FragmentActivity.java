/*
 * Stand-in for the Android Support Library's FragmentActivity, which no registry reached here
 * serves. Its fragments go to the framework's own fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		// A new wrapper each call, unlike the support library's single manager.
		return new FragmentManager(getFragmentManager());
	}
}
