/*
 * The launcher intent is resolved through the package manager, then that activity is built and set
 * up under Robolectric, and its merge-screen views and status bar color are checked. The media
 * provider is registered before anything resolves or starts.
 */
package com.fendatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity, with the media store
 * present. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTheMergeScreen() throws Exception {
		// Registers the provider for the "media" authority, which MediaStore URIs use, so content
		// queries during this test reach it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// Fails before any activity is built if the manifest's launcher entry names another class.
		assertEquals(SongMargeActivity.class.getName(), launcher.activityInfo.name);

		// The class is loaded by its resolved name, so the start follows the manifest; asSubclass
		// throws ClassCastException if it is not an Activity.
		Class<? extends Activity> start = Class.forName(launcher.activityInfo.name)
				.asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the views and window read
		// below are those first shown; main is passed as the launch intent.
		Activity activity = Robolectric.buildActivity(start, main).setup().get();
		for (int id : new int[] { R.id.firstfile, R.id.secondfile, R.id.firstfilepath,
				R.id.secondfilepath, R.id.clickme, R.id.admob }) {
			assertNotNull(activity.findViewById(id));
		}
		assertEquals(Color.parseColor("#3c003e"), activity.getWindow().getStatusBarColor());
		System.out.println("Started " + activity.getClass().getName() + ": "
				+ activity.getTitle() + ", merge screen open");
	}
}
