/*
 * Robolectric tests for the song picker. Before each test, four files go onto external storage
 * (three audio, one text) and the media provider is registered. The expected rows match what that
 * provider reports for these files. The tests check the rows shown, what a tapped row returns, and
 * that the interstitial shows only while online. Each test builds its own activity; the ad id is a
 * shared static and is reset after each test.
 */
package com.fendatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelectSongActivityTest {

	/**
	 * Paths that the tap test expects to be handed back.
	 */
	private File first, wav, upper;

	@Before
	public void putSongsOnStorage() throws Exception {
		// Must be registered before any activity is built in the tests below.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		File storage = Environment.getExternalStorageDirectory();
		first = write(storage, "a.mp3", 3);
		wav = write(storage, "b.wav", 5);
		// Upper-case extension: the provider lowercases names before matching, so the file is
		// listed, and the tap test expects it to be accepted like .mp3.
		upper = write(storage, "c.MP3", 7);
		// Not audio, so it must not be listed; that is why the count below is 3, not 4.
		write(storage, "notes.txt", 2);
	}

	@After
	public void unsetAdId() {
		// The id is a static shared across tests; left set, it would make later tests build
		// interstitials.
		Splash1.facebook_interstitial_id = null;
	}

	private static File write(File dir, String name, int size) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	@Test
	public void listShowsOneRowPerAudioFileWithNameAndSize() {
		ListView list = Robolectric.buildActivity(SelectSongActivity.class).setup().get()
				.findViewById(R.id.pathlist);
		// The expected order a, b, c is also the order in which the provider inserts rows, because
		// it sorts each directory's files first.
		assertEquals(3, list.getAdapter().getCount());
		String[][] rows = { { "a.mp3", "3" }, { "b.wav", "5" }, { "c.MP3", "7" } };
		for (int i = 0; i < rows.length; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
			// Expects the byte counts written in setup (3, 5 and 7) after the label, exactly as
			// written.
			assertEquals(" Size(KB):" + rows[i][1],
					((TextView) row.findViewById(R.id.txtSize)).getText().toString());
		}
	}

	@Test
	public void tappingMp3HandsBackItsPathAndOtherFormatsStay() {
		// Rows 0 and 2 are a.mp3 and c.MP3; each tap uses a fresh activity, so one that has
		// finished does not affect the next.
		assertHandedBack(0, first);
		assertHandedBack(2, upper);

		// Row 1 is b.wav: the activity must toast and stay open instead of returning a result.
		SelectSongActivity activity = tap(1);
		assertEquals("format not supported.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	private static void assertHandedBack(int position, File song) {
		SelectSongActivity activity = tap(position);
		// 201 is also the code the merge screen's tests answer their pickers with.
		assertEquals(201, shadowOf(activity).getResultCode());
		assertEquals(song.getPath(), shadowOf(activity).getResultIntent().getStringExtra("Path"));
		assertTrue(activity.isFinishing());
	}

	private static SelectSongActivity tap(int position) {
		// A new activity per tap, since an accepted tap finishes it.
		SelectSongActivity activity = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.pathlist);
		// Goes through the list's item click listener, as a real tap would.
		shadowOf(list).performItemClick(position);
		return activity;
	}

	@Test
	public void interstitialIsShownOnlyWhenOnline() {
		// Any non-null id. InterstitialAd here reports onAdLoaded at once, and its show logs once
		// under this tag, so the log count is the number of shows.
		Splash1.facebook_interstitial_id = "interstitial";
		Robolectric.buildActivity(SelectSongActivity.class).setup();
		// Robolectric's default active network is connected, so the first start shows the ad once.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		// With no active network, checkConnection gives false. The log persists across both starts
		// in this test, so the count must stay at 1.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SelectSongActivity.class).setup();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
