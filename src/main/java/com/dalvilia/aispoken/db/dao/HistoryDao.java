/*
 * Declares the Room access to the HistoryRecords table: inserting and deleting a record, listing
 * all rows, and fetching one by recordID. HistoryDao_Impl carries out each method.
 */
package com.dalvilia.aispoken.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalvilia.aispoken.network.bean.HistoryRecords;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert
    void insert(HistoryRecords records);

    /**
     * Deletion matches on recordID alone, so the other fields of the passed record are not
     * compared.
     */
    @Delete
    void delete(HistoryRecords records);

    // 最新的记录在前
    @Query("SELECT * FROM HistoryRecords ORDER BY timeStamp DESC")
    List<HistoryRecords> getAll();

    @Query("SELECT * FROM HistoryRecords WHERE recordID = :id")
    HistoryRecords getById(int id);
}
