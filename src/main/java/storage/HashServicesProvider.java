package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Service lists of peers stored by their services hash (table hashservices: hash, services), so a
 * peer whose hash is known need not exchange services again.
 */
public final class HashServicesProvider implements k3.i_2 {
	public static final String[] COLUMNS = { "hash", "services" };

	public final SQLiteDatabase database;

	public HashServicesProvider(SQLiteDatabase database) {
		this.database = database;
	}

	public void removeHash(String hash) {
		database.delete("hashservices", "hash=?", new String[] { hash });
	}
}
