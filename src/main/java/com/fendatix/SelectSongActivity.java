/*
 * Lists every audio row in the device's external media store and returns the picked file's path to
 * the caller. init_phone_audio_list runs one query into the shared audiocursor and caches its row
 * count in count. The adapter reads display name and size from that cursor by list position. The
 * click listener moves the same cursor to the clicked position to read the file path. A path
 * ending in mp3 or m4a is returned with result code 201 and the activity finishes; any other
 * ending shows a toast and the list stays open, while an interstitial ad loads alongside.
 */
package com.fendatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.InterstitialAd;

public class SelectSongActivity extends Activity {

	
	InterstitialAd mInterstitialAd;
	int count;
	private Cursor audiocursor;
	private int audio_column_index;
	ListView audiolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setStatusBarColor exists only from API 21, and the color is drawn only while
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls sit inside this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    getWindow().setStatusBarColor(Color.parseColor("#3c003e"));
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_song);

		init_phone_audio_list();
		LoadAds();

	}

	/**
	 * Requests an interstitial only when the connection check passes and an interstitial id is
	 * set; otherwise nothing is loaded. The ad is shown from onAdLoaded, so it appears whenever
	 * loading completes, on top of the song list.
	 */
	private void LoadAds() {
		if (Internetconnection.checkConnection(SelectSongActivity.this)) {
			if (Splash1.facebook_interstitial_id != null) {
				final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(
						this, Splash1.facebook_interstitial_id);
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {
						// Ad error callback
					}

					@Override
					public void onAdLoaded(Ad ad) {
						// Ad loaded callback
						interstitialAd.show();
					}

					@Override
					public void onAdClicked(Ad ad) {
						// Ad clicked callback
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						// Ad impression logged callback
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
						// Ad displayed callback

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// Ad dismissed callback
					}

				});

				interstitialAd.loadAd();

			}
		}

	}

	/**
	 * List positions match cursor rows because the adapter's count and rows come from this same
	 * cursor, so moving to position selects the clicked song's row.
	 */
	private OnItemClickListener audiolistlistener = new OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			System.gc();

			audio_column_index = audiocursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			audiocursor.moveToPosition(position);
			String filename = audiocursor.getString(audio_column_index);

			// The suffix check ignores case and the dot, so a file ending in ".MP3" is returned too.
			if (filename.toLowerCase().endsWith("mp3") || filename.toLowerCase().endsWith("m4a")) {
				
				Log.d("Getting Song Path is", filename);
				Intent intent = new Intent();
				intent.putExtra("Path", filename);
				// When this activity is embedded in a parent activity, the result goes on the
				// parent, because that is the activity whose result the caller receives.
				if (getParent() == null) {
					// 201 is the result code SongMargeActivity checks before reading the Path
					// extra; any other code leaves its paths unchanged.
					setResult(201, intent);
				} else {
					getParent().setResult(201, intent);
				}
				finish();

			} else {
				Toast.makeText(SelectSongActivity.this,
						"format not supported.", Toast.LENGTH_LONG).show();
			}
		}
	};

	private void init_phone_audio_list() {
		System.gc();
		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE };
		// No selection and no sort order, so every external audio row is returned in the
		// provider's default order. managedQuery ties the cursor to this activity's lifecycle.
		// count is read once, so the list length does not follow later changes.
		audiocursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
		count = audiocursor.getCount();

		audiolist = findViewById(R.id.pathlist);
		audiolist.setAdapter(new AudioAdapter(getApplicationContext()));
		audiolist.setOnItemClickListener(audiolistlistener);
	}

	/**
	 * Uses the position itself as both item and id; the row data is read straight from the outer
	 * cursor.
	 */
	public class AudioAdapter extends BaseAdapter {
		private Context vContext;

		public AudioAdapter(Context c) {
			vContext = c;
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on each call, then fills it from the cursor row at position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			View vi = null;
			ViewHolder holder = null;

			if (vi == null) {
				vi = LayoutInflater.from(vContext).inflate(R.layout.listitem,
						parent, false);
				holder = new ViewHolder();
				holder.txtTitle = vi.findViewById(R.id.txtTitle);
				holder.txtSize = vi.findViewById(R.id.txtSize);
			}

			// The shared cursor is moved here while rows are drawn, which is why the click
			// listener moves it again before reading.
			audio_column_index = audiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

			audiocursor.moveToPosition(position);
			String name = audiocursor.getString(audio_column_index);
			audio_column_index = audiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
			audiocursor.moveToPosition(position);
			
			String size = audiocursor.getString(audio_column_index);
			
			holder.txtTitle.setText(name);
			holder.txtSize.setText(" Size(KB):" + size);

			String[] proj = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA };

			// Base URI of the external audio media table.
			Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;



			// Make the query.
			Cursor cur = managedQuery(audioUri, proj, // Which columns to return
					MediaStore.Audio.Media.DISPLAY_NAME + "=?", // Rows matching
																// the display name
					new String[] { name }, // Selection arguments
					null);

			cur.moveToFirst();
			int id_column_index = cur.getColumnIndex(MediaStore.Audio.Media._ID);
			long id = cur.getLong(id_column_index);

			return vi;

		}

	}

	/**
	 * Holds the text views of one inflated row so they are looked up once per inflation.
	 */
	static class ViewHolder {
		TextView txtTitle;
		TextView txtSize;


		ImageView thumbImage;
	}

}
