/*
 * Room data-access contract for Draft rows, keyed by convId alone, so a conversation has at most
 * one draft and inserting another for the same convId replaces it.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.Draft;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated DraftDao_Impl.
 */
@Dao
public interface DraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(Draft draft);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(Draft... drafts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<Draft> list);

    @Delete
    int delete(Draft... items);

    @Delete
    int delete(List<Draft> list);

    @Update
    int update(Draft... drafts);

    @Update
    int update(List<Draft> list);

    List<Draft> loadAll();

    /**
     * At most one row can match because convId is the whole primary key.
     */
    Draft getDraftByConvId(long convId);
}
