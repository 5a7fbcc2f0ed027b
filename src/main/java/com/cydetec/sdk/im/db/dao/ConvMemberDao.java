/*
 * Room data-access contract for ConvMember rows, whose key is the pair convId and ucId, so
 * inserting the same pair twice leaves one row because of REPLACE. Reads fetch all members of one
 * conversation, all rows of one user id, or a single pair.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.ConvMember;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated ConvMemberDao_Impl.
 */
@Dao
public interface ConvMemberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(ConvMember data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(ConvMember... data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<ConvMember> data);

    @Delete
    int delete(ConvMember... data);

    @Delete
    int delete(List<ConvMember> data);

    @Update
    int update(ConvMember... data);

    @Update
    int update(List<ConvMember> data);

    List<ConvMember> loadAll();

    List<ConvMember> getMembersByConvId(long convId);

    List<ConvMember> getMembersByUcId(String ucId);

    /**
     * Can match at most one row, since convId and ucId together form the primary key.
     */
    ConvMember getConvMember(long convId, String ucId);
}
