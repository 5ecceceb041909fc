/*
 * Holds one Room database over HistoryRecords, built by initialize and read through getHistoryDao,
 * which needs initialize to have run first.
 */
package com.dalvilia.aispoken.db;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalvilia.aispoken.db.dao.HistoryDao;
import com.dalvilia.aispoken.network.bean.HistoryRecords;

@Database(entities = {HistoryRecords.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    private static AppDatabase instance = null;

    abstract HistoryDao historyDao ();

    public static void initialize (Application app)
    {
        synchronized ( AppDatabase.class)
        {
            // A version change without a migration drops and recreates the table, losing its
            // records; queries may also run on the main thread.
            instance = Room.databaseBuilder (
                    app,
                    AppDatabase.class,
                    "SpeakEnglish.db").allowMainThreadQueries ().fallbackToDestructiveMigration ().build ();
        }
    }

    public static HistoryDao getHistoryDao ()
    {
        return instance.historyDao ();
    }

}
