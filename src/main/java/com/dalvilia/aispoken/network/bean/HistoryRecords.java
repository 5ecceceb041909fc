package com.dalvilia.aispoken.network.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved AI-writing or translation result (table HistoryRecords). A new record is stamped with
 * the time it is created, in milliseconds.
 */
@Entity
public class HistoryRecords {
    @PrimaryKey(autoGenerate = true)
    public int recordID;
    public long timeStamp = System.currentTimeMillis();
    public String model;
    public String result;
}
