/*
 * Lets the user pick two songs and writes a new file that holds the first file's bytes followed by
 * the second's. Each pick button starts SelectSongActivity with its own request code.
 * onActivityResult stores the returned path in path1 or path2 and shows it in the matching field.
 * The merge button checks that both fields are filled and loads the paths into audNames.
 * createCombineRecFile then chooses an unused name in Mp3_Merger, stores it in newpath and starts
 * SongMergerStart. That task reads both files into memory off the UI thread, writes them in one
 * call, then reports the result and either finishes or deletes the output.
 */
package com.fendatix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SongMargeActivity extends Activity {

	LinearLayout admob;
	private AdView mAdView;

	// Request codes for selecting the first and second audio file
	private static final int FIRST_SONG_REQUEST_CODE = 0;
	private static final int SECOND_SONG_REQUEST_CODE = 1;
	/**
	 * The fields display the picked paths and are what the merge button checks to see whether both
	 * picks were made.
	 */
	EditText firstfilepath, secondfilepath;
	ImageView firstfile, secondfile;
	private static final String TAG = "Getting Final PATH IS";
	public static String path3 = "";
	String path1, path2;

	public ArrayList<String> audNames;

	public int status;
	File newpath;

	public static int MAX_BYTE_WIDTH = 500;

	FileOutputStream fostream;
	byte[] fileContent;
	FileInputStream ins;
	byte[] fileContent1;
	FileInputStream ins1;
	
	public byte[] f0b = new byte[MAX_BYTE_WIDTH];

	FileInputStream fistream1;
	FileInputStream fistream2;

	/**
	 * Shared between the open, write and close steps of doInBackground.
	 */
	FileOutputStream fos = null;
	ProgressDialog pDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    getWindow().setStatusBarColor(Color.parseColor("#3c003e"));
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_marge);

		firstfile = findViewById(R.id.firstfile);
		secondfile = findViewById(R.id.secondfile);
		firstfilepath = findViewById(R.id.firstfilepath);
		secondfilepath = findViewById(R.id.secondfilepath);

		// The banner is added only when the connection check passes and a banner id is set;
		// otherwise the admob container stays empty.
		if (Internetconnection.checkConnection(SongMargeActivity.this)) {
			if (Splash1.facebook_banner_id != null) {
				final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
						this, Splash1.facebook_banner_id,
						com.facebook.ads.AdSize.BANNER_HEIGHT_50);
				LinearLayout adContainer = findViewById(R.id.admob);
				adContainer.addView(adView);
				adView.loadAd();
			}
		}
		firstfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent your_intent = new Intent(SongMargeActivity.this,
						SelectSongActivity.class);

				// The request code tells onActivityResult which slot, path1 or path2, the returned
				// path fills.
				startActivityForResult(your_intent, FIRST_SONG_REQUEST_CODE);

			}
		});

		secondfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent your_intent = new Intent(SongMargeActivity.this,
						SelectSongActivity.class);

				startActivityForResult(your_intent, SECOND_SONG_REQUEST_CODE);
			}
		});

		audNames = new ArrayList<String>();

		Button btn = findViewById(R.id.clickme);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String p1 = firstfilepath.getText().toString();
				String p2 = secondfilepath.getText().toString();

				// The check reads the text fields, but the merge below uses path1 and path2 as set
				// in onActivityResult.
				if (p1.equals("") || p2.equals("")) {
					Toast.makeText(SongMargeActivity.this,
							"Plese Select both music..", Toast.LENGTH_LONG)
							.show();
				} else {
					// The merge reads indexes 0 and 1, so each click starts from an empty list and
					// merges the pair now picked.
					audNames.clear();
					audNames.add(path1);
					audNames.add(path2);
					Log.i(TAG, "onActivityResult: " + audNames);
					createCombineRecFile();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FIRST_SONG_REQUEST_CODE) {
			// Only the picker's code 201 counts, so backing out of the picker leaves the earlier
			// path in place.
			if (resultCode == 201) {
				path1 = data.getExtras().getString("Path");
				firstfilepath.setText(path1);
				Log.i(TAG, "onActivityResult: " + path1);
			}
		}

		if (requestCode == SECOND_SONG_REQUEST_CODE) {
			if (resultCode == 201) {
				path2 = data.getExtras().getString("Path");
				secondfilepath.setText(path2);
				Log.i(TAG, "onActivityResult: " + path2);
			}
		}
	}

	public void createCombineRecFile() {

		// mkdirs returns false when the folder already exists; that case is fine, because only the
		// file name has to be new.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/Mp3_Merger");
		myDir.mkdirs();

		Random generator = new Random();

		// nextInt(10000) gives 0..9999, so a name looks like "merg-4821.mp3". Names can repeat
		// across runs.
		// The output is opened in append mode below. Removing an older file with the same name
		// would lose an earlier merge, so another name is drawn and the merge starts empty.
		do {
			int n = generator.nextInt(10000);

			String fname = "merg-" + n + ".mp3";

			newpath = new File(myDir, fname);
		} while (newpath.exists());

		// execute runs doInBackground off the UI thread; newpath and audNames must already be set,
		// since the task reads both there.
		new SongMergerStart().execute();
	}

	private class SongMergerStart extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(SongMargeActivity.this);
			pDialog.setMessage("Son ...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelling the dialog only closes it; the task keeps running and onPostExecute still
			// runs.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				// Append mode is harmless here because the loop in createCombineRecFile chose a
				// name that did not exist.
				fos = new FileOutputStream(newpath, true);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// A null result makes onPostExecute delete newpath and show the failure toast.
				return null;
			}
			String result = null;

			try {
				File f = new File(audNames.get(0));
				File f1 = new File(audNames.get(1));

				Log.i("Record Message", "File Length=========>>>" + f.length()
						+ "------------->" + f1.length());

				// Each buffer is sized from the file length. For example, a 3,000,000-byte file
				// and a 2,000,000-byte file lead to a 5,000,000-byte combined array.
				fileContent = new byte[(int) f.length()];
				ins = new FileInputStream(audNames.get(0));
				int r = ins.read(fileContent);
				ins.close();

				fileContent1 = new byte[(int) f1.length()];
				ins1 = new FileInputStream(audNames.get(1));
				ins1.read(fileContent1);
				ins1.close();

				Log.i("Record Message", "Number Of Bytes Readed=====>>>" + r);

				byte[] combined = new byte[fileContent.length
						+ fileContent1.length];

				// Append the second file's bytes after the first file's bytes
				for (int i = 0; i < combined.length; ++i) {
					combined[i] = i < fileContent.length ? fileContent[i]
							: fileContent1[i - fileContent.length];
				}

				fos.write(combined);
				// result is set only after the write returns, so any caught exception leaves it
				// null and the output is treated as failed.
				result = newpath.getPath();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				// Runs on both the success and the exception path; fos is open here because a
				// failed open already returned.
				fos.close();// closing streams

				Log.v("Record Message", "===== Combine File Closed =====");

			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground returns. The success toast and finish
			// happen only when both songs were written; else the partial output is removed.
			pDialog.dismiss();
			if (result == null) {
				newpath.delete();
				Toast.makeText(SongMargeActivity.this,
						"Song Merge Failed..", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(SongMargeActivity.this,
					"Song Merge Successfully..", Toast.LENGTH_LONG).show();

			finish();

		}
	}

}
