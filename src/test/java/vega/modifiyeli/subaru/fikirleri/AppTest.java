/*
 * Checks the app's entry points under Robolectric. The launcher intent must open the home list,
 * whose four rows read Gallery 1 to Gallery 4 and start the matching gallery. A share URI for an
 * asset that does not exist must fail with FileNotFoundException.
 */
package vega.modifiyeli.subaru.fikirleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theLauncherOpensHomeWhichListsTheGalleriesAndOpensTheChosenOne() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ListView list = home.getListView();
		// Four rows, one for each entry of MainActivity's parallel arrays.
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals("Gallery " + (i + 1), list.getAdapter().getItem(i));
		}
		// Position 2 is the third row, so the started component must be Gallery75270, the third
		// gallery.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(Gallery75270.class.getName(),
			shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSharedPathWithNoAssetFailsAsAMissingFile() {
		Uri missing = Uri.parse("content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/Gallery75268/none.jpg");
		// FileAssetProvider turns the failed open into FileNotFoundException, and the resolver
		// passes it on to the caller.
		assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(missing));
	}
}
