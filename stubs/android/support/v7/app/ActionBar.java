/*
 * Stand-in for the Android Support Library's ActionBar, which no registry reached here serves. It
 * hands on to the framework's action bar.
 */
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void hide() {
		bar.hide();
	}
}
