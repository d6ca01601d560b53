package com.fenvonix.app.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvonix.app.base.ApplicationData;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the files of the photo temp folder (ApplicationData.getTempPhotoPath()) to the camera
 * and the crop screen as content:// URIs, since from Android 7 a file:// URI may not leave the
 * app. Not exported: another app opens only a URI it was granted with the intent.
 */
public class TempPhotoProvider extends ContentProvider {

	public static final String AUTHORITY = "com.fenvonix.app.photos";

	/** The URI of the temp folder's file with this name. */
	public static Uri uriFor(String name) {
		return Uri.parse("content://" + AUTHORITY + "/" + name);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last name counts, so the file stays inside the temp folder.
		File file = new File(ApplicationData.getTempPhotoPath(), new File(uri.getPath()).getName());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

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
