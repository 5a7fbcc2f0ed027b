/*
 * Room data-access contract for Msg rows. Besides upsert, delete and update in three forms, its
 * reads page a conversation by a limit and a maximum send time, fetch the latest message, take the
 * own user id to pick messages by sender, filter by type, keyword and time range, and find rows by
 * an expiry time. Most reads take an int hide argument, so callers must pass it on every such
 * query.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated MsgDao_Impl.
 */
@Dao
public interface MsgDao {
    /**
     * A stored Msg with the same primary key is deleted and rewritten whole, so fields left unset
     * on the new object are lost.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(Msg msg);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(Msg... fileInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<Msg> msgs);

    @Delete
    int delete(Msg... fileInfos);

    @Delete
    int delete(List<Msg> msgs);

    @Update
    int update(Msg... fileInfos);

    @Update
    int update(List<Msg> msgs);

    List<Msg> getConvMsgs(long convId);

    Msg getLocalMsg(long convId, long localMsgId);

    Msg getMsgById(long convId, long msgId);

    List<Msg> getConvMsgList(long convId, int limit, long maxSendTime, int hideType);

    Msg getLatestMsg(long convId, int hidden);

    Msg getLatestOwnMsg(long convId, long msgId, String msgFrom, int hide);

    List<Msg> getOpposingMsgList(long convId, String ownUid, int hide);

    /**
     * Overload that takes lists of conversation ids and message types plus a start time and a row
     * limit, so several conversations are read in one call.
     */
    List<Msg> getOpposingMsgList(List<Long> convId, List<Integer> msgType, String ownUid, int hide, long startTime, int limit);

    List<Msg> getGroupConvAtMsg(long convId, long time, String ownUid, int hide);

    List<Msg> queryConvMsgs(long convId, int msgType, int hide);

    List<Msg> queryConvMsgs(long convId, int msgType, long start, long end, int hide);

    List<Msg> queryConvMsgs(long convId, int msgType, String keyword, long start, long end, int hide);

    List<Msg> searchMsgs(long convId, int msgType, String keyword);

    List<Msg> searchMsgs(int msgType, String keyword);

    List<Msg> queryStorageExpiredMsgs(long expiredTime, long sendTime);
}
