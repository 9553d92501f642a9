/*
 * Stand-in for the Android Support Library's FragmentManager, which no registry reached here
 * serves. It hands the framework's fragment manager to the pager adapter.
 */
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager fragments;

	FragmentManager(android.app.FragmentManager fragments) {
		this.fragments = fragments;
	}
}
