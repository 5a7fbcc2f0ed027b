/*
 * Room data-access contract for GroupChatConfig rows: upserting inserts, key-matched deletes and
 * updates in single, varargs and list forms, and one lookup by conversation id.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.GroupChatConfig;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated GroupChatConfigDao_Impl.
 */
@Dao
public interface GroupChatConfigDao {
    /**
     * With REPLACE, writing a config whose key already exists overwrites the stored row entirely
     * rather than merging columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(GroupChatConfig item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(GroupChatConfig... items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<GroupChatConfig> list);

    @Delete
    int delete(GroupChatConfig... items);

    @Delete
    int delete(List<GroupChatConfig> list);

    @Update
    int update(GroupChatConfig... items);

    @Update
    int update(List<GroupChatConfig> list);

    GroupChatConfig getGroupChatConfigByConvId(long convId);
}
