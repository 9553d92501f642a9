/*
 * Stand-in for the Android Support Library's LinearLayoutManager, which no registry reached here
 * serves: the RecyclerView stand-in lays its items out one to a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public LinearLayoutManager(Context context) {
	}
}
