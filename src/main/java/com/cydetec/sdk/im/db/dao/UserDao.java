/*
 * Room data-access contract for User rows keyed by ucId. Inserts replace a stored user with the
 * same ucId wholesale, so a partly filled User overwrites filled columns with nulls. Reads fetch
 * one user, several by a list of ucIds, or search by a query string together with an int user
 * type.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.db.table.User;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated UserDao_Impl.
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(User user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(User... users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<User> users);

    @Delete
    int delete(User... users);

    @Delete
    int delete(List<User> users);

    @Update
    int update(User... users);

    @Update
    int update(List<User> users);

    List<User> loadAll();

    User getUserById(String ucid);

    List<User> searchUsers(String queryStr, int userType);

    List<User> searchAccounts(String queryStr, int userType);

    List<User> queryUsers(List<String> ucidList);
}
