package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides one shared handle to a prebuilt city.db shipped in the app's assets. On the first
 * openDatabase call the file is copied from assets into the cache directory if it is missing, then
 * opened with openOrCreateDatabase. Later calls return that same handle. The SQLiteOpenHelper
 * callbacks are empty and openDatabase bypasses the base class, so no schema is created or
 * migrated here.
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	private String dbPath;
	private String dbName;
	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();
	public static CityDatabaseHelper instance;

	public CityDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private CityDatabaseHelper(Context context) {
		this(context, "", null, 1);
		this.context = context;
		// The path ends with a separator so dbPath + dbName is the full file path in openDatabase.
		// Since it lives in the cache directory, a removed file is copied again on the next
		// process's first open.
		dbPath = context.getCacheDir().getAbsolutePath() + File.separator;
		dbName = "city.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static CityDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (CityDatabaseHelper.class) {
				if (instance == null) {
					instance = new CityDatabaseHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// The counter is only ever incremented, so just the first call on the instance copies and
		// opens; each later call gets the stored handle.
		int countIncrementAndGet = openCount.incrementAndGet();
		if (countIncrementAndGet == 1) {
			boolean dbExists = dbExists();
			if (!dbExists) {

				copyFromAssets();

			}
			database = context.openOrCreateDatabase(dbPath + dbName, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	private boolean dbExists() {
		boolean ret = false;
		try {
			File file = new File(dbPath, dbName);
			if (file.exists()) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private String copyFromAssets() {
		String dbFile = dbPath + File.separator + dbName;
		File file = new File(dbPath, dbName);
		if (!file.exists()) {
			InputStream myInput;
			try {
				myInput = context.getAssets().open(dbName);
				OutputStream myOutput = new FileOutputStream(file);

				// Copies in 1 KB chunks until read returns -1 at end of stream. Failures are only
				// printed, and openDatabase then opens or creates whatever is at the path.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
					myOutput.flush();
				}
				myOutput.close();
				myInput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dbFile;
	}

}
