package uk.co.valroro.analytics

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson

/**
 * The queue of analytics events waiting to be sent. Each event is kept as JSON with a sent flag:
 * a batch upload marks the events it sent, and a cleanup removes the sent ones.
 */
class AnalyticsDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_EVENTS (" +
                "$COLUMN_ROW_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COLUMN_EVENT TEXT NOT NULL, " +
                "$COLUMN_SENT INTEGER NOT NULL DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_EVENTS")
        onCreate(db)
    }

    /**
     * Stores the event as pending and returns its row id (-1 when the insert failed).
     */
    fun addEvent(event: AnalyticsEvent): Long {
        val values = ContentValues().apply {
            put(COLUMN_EVENT, gson.toJson(event))
            put(COLUMN_SENT, 0)
        }
        return writableDatabase.insert(TABLE_EVENTS, null, values)
    }

    /**
     * The pending events, oldest first.
     */
    fun getPendingEvents(): List<AnalyticsEvent> {
        val events = ArrayList<AnalyticsEvent>()
        readableDatabase.query(TABLE_EVENTS, arrayOf(COLUMN_EVENT), "$COLUMN_SENT = ?", arrayOf("0"),
                null, null, "$COLUMN_ROW_ID ASC").use { cursor ->
            while (cursor.moveToNext()) {
                events.add(gson.fromJson(cursor.getString(0), AnalyticsEvent::class.java))
            }
        }
        return events
    }

    /**
     * Marks the oldest pending events sent, as many as the batch held.
     */
    fun markEventsAsSent(count: Int) {
        val values = ContentValues().apply { put(COLUMN_SENT, 1) }
        writableDatabase.update(TABLE_EVENTS, values, "$COLUMN_ROW_ID IN (SELECT $COLUMN_ROW_ID FROM $TABLE_EVENTS " +
                "WHERE $COLUMN_SENT = ? ORDER BY $COLUMN_ROW_ID LIMIT ?)", arrayOf("0", count.toString()))
    }

    fun cleanSentEvents() {
        writableDatabase.delete(TABLE_EVENTS, "$COLUMN_SENT = ?", arrayOf("1"))
    }

    companion object {
        const val DATABASE_NAME = "analytics.db"
        const val DATABASE_VERSION = 1
        const val TABLE_EVENTS = "events"
        const val COLUMN_ROW_ID = "row_id"
        const val COLUMN_EVENT = "event"
        const val COLUMN_SENT = "sent"
    }
}
