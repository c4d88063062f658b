/*
 * Opens and holds one SQLite database of device auth records, each a text uuid key with a blob
 * payload. The handle and the ready flag are static, so every instance shares them. openDatabase
 * closes any earlier handle, gets a writable one, caps its size and sets ready. Any exception
 * there is logged and leaves ready unchanged. A schema version change drops and recreates the
 * table, so stored records are lost.
 */
package app.cytebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.AuthDataStorageProvider;

import java.io.ByteArrayOutputStream;

import util.Log2;

/*
 * SQLite storage for device auth records.
 */
public final class AuthDataDbHelper extends SQLiteOpenHelper implements AuthDataStorageProvider {
   public AuthDataDbHelper(Context context) {
      super(context, "knownDeviceData.db", null, 1);

      // This resets the shared static flag on every construction, so ready stays false until
      // openDatabase next succeeds.
      ready = false;
   }

   public final synchronized void openDatabase() {
      try {
         if (database != null) {
            close();
         }

         database = getWritableDatabase();

         // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cap.
         database.setMaximumSize(10485760L);
         ready = true;
      } catch (Exception e) {
         Log2.error("AuthDataStorageProviderImpl", "Error occured attempting to open databse", e);
      }
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      database.execSQL("DROP TABLE IF EXISTS deviceAuthRecords");
      database.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
   }

   public static SQLiteDatabase database;
   public static boolean ready;

   static {
      new ByteArrayOutputStream();
   }
}
