/*
 * Opens the crash-log SQLite database and creates the duplicatelog table on first use.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The crash-log database (npth_log.db) and its duplicatelog table. */
class LogDbHelper(ctx: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int, val kind: Int) :
    SQLiteOpenHelper(ctx, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE duplicatelog(_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, insert_time INTEGER)")
    }

    /**
     * Any version rise drops the table, so the stored rows are lost before the table is recreated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS duplicatelog")
        onCreate(db)
    }
}
