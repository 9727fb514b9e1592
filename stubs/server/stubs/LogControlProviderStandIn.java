/*
 * Stand-in for the log-control app's content provider (another app, not had here): it answers
 * one row whose "bcore_log" column is the control that a test sets.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class LogControlProviderStandIn extends ContentProvider {

	public static final String AUTHORITY = "com.elvano.bcore.control";
	public static volatile String control = "all";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"bcore_log"});
		cursor.addRow(new Object[] {control});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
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
