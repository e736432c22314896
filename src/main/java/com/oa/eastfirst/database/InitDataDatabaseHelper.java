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
 * Gives one shared handle to a prebuilt initdata.db asset, in the same way as CityDatabaseHelper.
 * The first openDatabase call copies the asset into the cache directory when the file is missing
 * and opens it, and every later call returns the stored handle. onCreate and onUpgrade do nothing,
 * so the schema comes entirely from the asset.
 */
public class InitDataDatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	private String dbPath;
	private String dbName;
	private SQLiteDatabase database;
	private AtomicInteger openCount;
	public static InitDataDatabaseHelper instance;

	public InitDataDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		// The counter is created here, and the private constructor chains to this one, so both
		// construction paths have it before openDatabase runs.
		openCount = new AtomicInteger();
	}
	
	private InitDataDatabaseHelper(Context context) {
		this(context, "", null, 1);
		this.context = context;
		this.dbPath = context.getCacheDir().getAbsolutePath() + File.separator;
		this.dbName = "initdata.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	public static InitDataDatabaseHelper getInstance(Context context){
		if (instance == null) {
			synchronized (InitDataDatabaseHelper.class) {
				if (instance == null) {
					// Built from the application context so the singleton does not keep a caller's
					// activity alive.
					instance = new InitDataDatabaseHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	public synchronized SQLiteDatabase openDatabase() {
		int countIncrementAndGet = openCount.incrementAndGet();
		// Only the call that takes the counter to 1 checks for the file and opens it. The counter
		// is never decremented in this class, so later calls return the stored handle.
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
			ret = new File(dbPath, dbName).exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private String copyFromAssets() {
		String dbFile = dbPath + File.separator + dbName;
		File file = new File(dbPath, dbName);
		if (!file.exists()) {
			try {
				InputStream myInput = context.getAssets().open(dbName);
				OutputStream myOutput = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1 KB chunks until end of stream; an exception is printed and leaves
				// any partly written file in place.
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
