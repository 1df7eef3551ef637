/*
 * Lists the galleries by their string titles on the home screen and starts the gallery whose row
 * is tapped.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the galleries by title and opens the chosen one.
 */
public class MainActivity extends ListActivity {

	/**
	 * GALLERIES and TITLES are parallel arrays, so they must keep the same order and length: the
	 * title at an index names the gallery at that index.
	 */
	private static final Class<?>[] GALLERIES = {
		Gallery75268.class, Gallery75269.class, Gallery75270.class, Gallery75273.class };
	private static final int[] TITLES = {
		R.string.Gallery75268_activity_title, R.string.Gallery75269_activity_title,
		R.string.Gallery75270_activity_title, R.string.Gallery75273_activity_title };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The row position indexes GALLERIES directly, because the rows were built from TITLES in
		// the same order; for example, row 2 starts Gallery75270.
		Navigator.startActivity(this, new Intent(this, GALLERIES[position]));
	}
}
