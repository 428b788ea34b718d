// Stand-in for the phone's media store, which is part of the host and not of this app. It answers
// queries on the external audio table from the audio files lying under external storage right now;
// a run registers it for the "media" authority, as the phone's own media store is present.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

	private static final String[] AUDIO_EXTENSIONS = { ".mp3", ".m4a", ".wav", ".ogg", ".aac", ".flac", ".amr" };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Any URI but the external audio table gives null in this stub; the platform's media store
		// also serves images, video and other tables.
		if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		// The table is built anew for each query, so it always shows the files as they are; the
		// database lives as long as the cursor that reads it.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER)");
		addAudioFiles(db, Environment.getExternalStorageDirectory());
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private static void addAudioFiles(SQLiteDatabase db, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addAudioFiles(db, file);
			} else if (isAudio(file.getName())) {
				ContentValues row = new ContentValues();
				row.put(MediaStore.Audio.Media.DATA, file.getPath());
				row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
				row.put(MediaStore.Audio.Media.SIZE, file.length());
				db.insert("audio", null, row);
			}
		}
	}

	private static boolean isAudio(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		for (String extension : AUDIO_EXTENSIONS) {
			if (lower.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * In this stub, inserts are dropped and give null; the platform's media store adds the row and
	 * returns its URI.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
