/*
 * Robolectric tests for the merge screen. Each test opens it, answers its two pickers as the
 * picker screen would (result 201 with a "Path" extra), taps the merge button, and then inspects
 * the Mp3_Merger folder on external storage. runMerge assumes the merge runs as an AsyncTask: it
 * swaps in a paused executor and drains it, so the background work and its main-thread completion
 * both finish before the asserts. The tests cover request codes and fields, the byte order of the
 * output, output naming, failing and empty input, and the banner's dependence on connectivity.
 */
package com.fendatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SongMargeActivityTest {

	/**
	 * The folder the merge writes into; tests list it to find the merged file, and one test puts a
	 * plain file in its place.
	 */
	private final File output = new File(Environment.getExternalStorageDirectory(), "Mp3_Merger");

	@After
	public void unsetAdId() {
		// The banner id is a static shared across tests, so it is reset after each one.
		Splash1.facebook_banner_id = null;
	}

	/**
	 * setup drives create through resume, so the banner decision and view lookups happen as on a
	 * shown screen.
	 */
	private static SongMargeActivity open() {
		return Robolectric.buildActivity(SongMargeActivity.class).setup().get();
	}

	/** Taps a picker and answers its request as SelectSongActivity does, or cancels it. */
	private static IntentForResult pick(Activity activity, int picker, int resultCode, String path) {
		// The click must start an activity for result; otherwise the next line gives null and pick
		// fails.
		activity.findViewById(picker).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers the answer with the request's own code, so the screen can tell which picker
		// answered; on cancel the extra still holds a null path.
		shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().putExtra("Path", path));
		return request;
	}

	private static String text(Activity activity, int field) {
		return ((EditText) activity.findViewById(field)).getText().toString();
	}

	private static File song(String name, String bytes) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Text content, so the merged bytes can be read back and compared as a string.
		Files.write(file.toPath(), bytes.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void pickersAskForTheirSongAndFillTheirField() {
		SongMargeActivity activity = open();

		IntentForResult first = pick(activity, R.id.firstfile, 201, "/songs/one.mp3");
		assertEquals(SelectSongActivity.class.getName(), first.intent.getComponent().getClassName());
		// The first picker asks with request code 0 and the second with 1; the field that gets
		// filled follows the code.
		assertEquals(0, first.requestCode);
		assertEquals("/songs/one.mp3", text(activity, R.id.firstfilepath));

		// Same exchange for the second picker, which asks with code 1 and fills the second field.
		assertEquals(1, pick(activity, R.id.secondfile, 201, "/songs/two.mp3").requestCode);
		assertEquals("/songs/two.mp3", text(activity, R.id.secondfilepath));

		// A cancelled answer carrying a null path must leave the field as it was.
		pick(activity, R.id.firstfile, Activity.RESULT_CANCELED, null);
		assertEquals("/songs/one.mp3", text(activity, R.id.firstfilepath));
	}

	@Test
	public void mergeWritesTheFirstSongThenTheSecond() throws Exception {
		SongMargeActivity activity = open();
		pick(activity, R.id.firstfile, 201, song("one.mp3", "first-").getPath());
		pick(activity, R.id.secondfile, 201, song("two.mp3", "second").getPath());

		// The output is plain concatenation: "first-" then "second" gives "first-second", with no
		// bytes added between or around them.
		assertEquals("first-second", merge(activity));
		assertEquals("Song Merge Successfully..", ShadowToast.getTextOfLatestToast());
		// isFinishing only flags the finish; the same activity still answers the clicks of the
		// second merge below.
		assertTrue(activity.isFinishing());

		// A later merge takes the pair now picked, not the first one again.
		for (File merged : output.listFiles()) {
			// Emptied so that merge() again finds exactly one file, the new one; the name pattern
			// alone cannot tell old from new.
			merged.delete();
		}
		// Only the second field changes; the first still holds "first-", so the result must be
		// "first-third".
		pick(activity, R.id.secondfile, 201, song("three.mp3", "third").getPath());
		assertEquals("first-third", merge(activity));
	}

	/** Taps the merge button, runs the merge to its end and reads the one file it wrote. */
	private String merge(Activity activity) throws Exception {
		// Runs the merge to its end, so its output is complete before the folder is listed.
		runMerge(activity);

		File[] merged = output.listFiles();
		// Exactly one file, so a merge may leave no other file in the folder.
		assertEquals(1, merged.length);
		// The name must be "merg-", then one or more digits, then ".mp3".
		assertTrue(merged[0].getName().matches("merg-\\d+\\.mp3"));
		return new String(Files.readAllBytes(merged[0].toPath()), "UTF-8");
	}

	private static void runMerge(Activity activity) {
		PausedExecutorService executor = new PausedExecutorService();
		// Must come before the click, so the task queues on this executor instead of running
		// elsewhere.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity.findViewById(R.id.clickme).performClick();
		// Runs the queued background work on this thread.
		executor.runAll();
		// Delivers the completion posted to the main thread, where the toast and finish come from.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mergeKeepsTheSongsMergedBefore() throws Exception {
		SongMargeActivity activity = open();
		pick(activity, R.id.firstfile, 201, song("one.mp3", "first-").getPath());
		pick(activity, R.id.secondfile, 201, song("two.mp3", "second").getPath());
		// Earlier merges hold every name but merg-0.mp3.
		output.mkdirs();
		// Creates 9999 empty files, merg-1.mp3 through merg-9999.mp3; the folder is made just
		// before this loop.
		for (int n = 1; n < 10000; ++n) {
			new File(output, "merg-" + n + ".mp3").createNewFile();
		}

		runMerge(activity);
		// 9999 placeholders plus one merged file: none was overwritten or removed.
		assertEquals(10000, output.list().length);
		// merg-0.mp3 is the only free name of that form, and the merged bytes must land there.
		assertEquals("first-second", new String(Files.readAllBytes(
				new File(output, "merg-0.mp3").toPath()), "UTF-8"));
	}

	@Test
	public void mergeThatFailsSaysSoAndKeepsTheScreen() throws Exception {
		// The second song was removed after it was picked.
		SongMargeActivity activity = open();
		pick(activity, R.id.firstfile, 201, song("one.mp3", "first").getPath());
		File gone = song("two.mp3", "second");
		pick(activity, R.id.secondfile, 201, gone.getPath());
		// Deleted after picking, so the second field points at a missing file when the merge runs.
		gone.delete();
		// The merge is run all the way to its end, so the assertions below see its final outcome.
		runMerge(activity);
		assertEquals("Song Merge Failed..", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// list() would be null, and this line would throw, if the folder did not exist; so a
		// failed merge leaves the folder in place but empty.
		assertEquals(0, output.list().length);

		// The output cannot be opened: a file stands where the Mp3_Merger folder should be.
		output.delete();
		// The delete above works only on an empty folder, which the previous assert ensures; a
		// plain file then takes the folder's name.
		output.createNewFile();
		// A fresh activity is opened, and both songs are picked anew.
		activity = open();
		pick(activity, R.id.firstfile, 201, song("one.mp3", "first").getPath());
		pick(activity, R.id.secondfile, 201, song("two.mp3", "second").getPath());
		runMerge(activity);
		assertEquals("Song Merge Failed..", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mergeWithAnEmptyFieldWritesNothing() throws Exception {
		SongMargeActivity activity = open();
		pick(activity, R.id.firstfile, 201, song("one.mp3", "first").getPath());

		// A direct click with no executor swap, because no merge task should start.
		activity.findViewById(R.id.clickme).performClick();
		assertEquals("Plese Select both music..", ShadowToast.getTextOfLatestToast());
		// No folder exists afterwards, so the check for both fields comes before any folder is
		// made.
		assertFalse(output.exists());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void bannerIsAddedOnlyWhenConnected() {
		// The banner can be tested only with an id set; the @After hook resets it.
		Splash1.facebook_banner_id = "banner";
		// Robolectric's default active network is connected, so exactly one banner view is added.
		assertBanners(1);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that exists but is DISCONNECTED: isConnected gives false, so no banner is
		// added.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertBanners(0);

		// No active network at all, the null case of checkConnection, also gives no banner.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertBanners(0);
	}

	private static void assertBanners(int count) {
		// Opens a new activity on each call, because connectivity is read when the screen is
		// built.
		LinearLayout admob = open().findViewById(R.id.admob);
		assertEquals(count, admob.getChildCount());
		if (count > 0) {
			// Must be the com.facebook.ads banner view, not the gms one.
			assertTrue(admob.getChildAt(0) instanceof com.facebook.ads.AdView);
		}
	}
}
