package vega.modifiyeli.subaru.fikirleri;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of every screen: it sets the screen's layout, shows its title in the action bar, and shows
 * Up there when the screen's parent can be reached. Up starts that parent and leaves the screen.
 */
public abstract class AndromoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/** Sets the screen's layout. */
	protected abstract void setContentView();

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isParentReachable();

	/** Class names of the screens this one goes up to; the first one that exists is used. */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent intent = new Intent(this, ActivityPolicy.findParentClass(this));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Navigator.startActivity(this, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Answers from a screen's parent class names whether its parent can be reached.
	 */
	public static class ActivityPolicy {

		/**
		 * @param uiStyle the style the screen is drawn in; Up works the same in every style
		 */
		public boolean isParentReachable(AndromoActivity activity, String uiStyle) {
			return findParentClass(activity) != null;
		}

		static Class<?> findParentClass(AndromoActivity activity) {
			String[] names = activity.getParentClassNamesArray();
			if (names != null) {
				for (String name : names) {
					try {
						return Class.forName(name);
					} catch (ClassNotFoundException e) {
						// try the next name
					}
				}
			}
			return null;
		}
	}
}
