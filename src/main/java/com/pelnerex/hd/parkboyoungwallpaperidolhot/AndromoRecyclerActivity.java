/*
 * Shows a grid of the screens that a subclass names through getActivityClasses, labels each row
 * with the title its manifest entry resolves to, and starts the one that is tapped. The adapter
 * and the click path both build their intent with entryIntent, so a row's label and its tap refer
 * to the same class.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose recycler lists the screens named by getActivityClasses, each under its title
 * from the manifest; tapping one opens it.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity implements ItemClickListener {
	/**
	 * Columns on a phone; ColumnGridLayoutManager adds more on large screens.
	 */
	private static final int COLUMN_COUNT = 2;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to run before findViewById, because initActivity sets the content view through
		// setupContentView; without it the recycler lookup finds nothing.
		initActivity();

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
		recyclerView.setAdapter(new EntryAdapter());
	}

	@Override
	protected void setupContentView() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onItemClick(int position) {
		ActivityLauncher.launch(this, entryIntent(position));
	}

	private Intent entryIntent(int position) {
		// Class names are relative to the package, so an entry "Gallery195511" becomes the package
		// name followed by ".Gallery195511".
		return new Intent().setClassName(this,
				getPackageName() + "." + getActivityClasses()[position]);
	}

	private final class EntryAdapter extends RecyclerView.Adapter {
		@Override
		public int getItemCount() {
			return getActivityClasses().length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The root of simple_list_item_1 is itself a TextView, which is why onBindViewHolder
			// can cast itemView directly.
			View entryView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1,
					parent, false);
			// RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(entryView) {
			};

			entryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read when the tap happens rather than fixed here, because
					// the holder is reused for other rows as the list scrolls.
					onItemClick(holder.getAdapterPosition());
				}
			});

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PackageManager packageManager = getPackageManager();
			((TextView) holder.itemView).setText(packageManager
					.resolveActivity(entryIntent(position), 0).loadLabel(packageManager));
		}
	}
}
