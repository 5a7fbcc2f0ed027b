/*
 * Room data-access contract for MsgCardConfig rows, which the reads address per conversation: one
 * row by conversation and message id, all rows of a conversation, or those of a conversation with
 * a given scheme string. Writes follow the same single, varargs and list pattern as the other
 * DAOs, with inserts replacing on key conflict.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated MsgCardConfigDao_Impl.
 */
@Dao
public interface MsgCardConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(MsgCardConfig entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(MsgCardConfig... entities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<MsgCardConfig> list);

    @Delete
    int delete(MsgCardConfig... entities);

    @Delete
    int delete(List<MsgCardConfig> list);

    @Update
    int update(MsgCardConfig... entities);

    @Update
    int update(List<MsgCardConfig> list);

    MsgCardConfig getMsgCardConfig(long convId, long msgId);

    List<MsgCardConfig> getConvCardConfigs(long convId);

    List<MsgCardConfig> queryMsgCardConfigs(long convId, String scheme);
}
