/*
 * Persists, for each services hash, a serialized list of service descriptions in a SQLite table
 * that it creates on construction. putHash writes or replaces the row for a hash, and removeHash
 * deletes it. The provider serves as its own binder.
 */
package storage;

import java.util.List;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.discovery.Description;
import common.ServiceHashes;
import container.ServiceRef;

/**
 * Service lists of peers stored by their services hash (table hashservices: hash, services), so a
 * peer whose hash is known need not exchange services again. Registered as the platform's
 * ServiceBinder feature.
 */
public final class HashServicesProvider implements ServiceRef, service.ServiceBinder {
	/**
	 * Column names in table order; putHash fills the row by these indices.
	 */
	public static final String[] COLUMNS = { "hash", "services" };

	public final SQLiteDatabase database;

	public HashServicesProvider(SQLiteDatabase database) {
		this.database = database;
		database.execSQL("CREATE TABLE IF NOT EXISTS hashservices (hash TEXT PRIMARY KEY, services BLOB)");
	}

	@Override
	public ServiceRef getBinder() {
		return this;
	}

	public void removeHash(String hash) {
		database.delete("hashservices", "hash=?", new String[] { hash });
	}

	public void putHash(String hash, List<Description> services) {
		ContentValues row = new ContentValues();
		row.put(COLUMNS[0], hash);
		row.put(COLUMNS[1], ServiceHashes.serialize(services));
		// hash is the primary key and conflicts replace, so storing a known hash overwrites its
		// services.
		database.insertWithOnConflict("hashservices", null, row, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
