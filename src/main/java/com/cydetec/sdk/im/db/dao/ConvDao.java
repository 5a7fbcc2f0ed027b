/*
 * Room data-access contract for the Conv table and for ConvBean projections. Writes come in
 * single, varargs and list forms, and every insert replaces a stored row with the same primary
 * key, so inserting also works as an upsert. Reads filter by id, display type, conversation type
 * or name, and two of them return ConvBean instead of the Conv entity.
 */
package com.cydetec.sdk.im.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Conv;
import java.util.List;

/**
 * Room DAO; its implementation is the pre-generated ConvDao_Impl.
 */
@Dao
public interface ConvDao {
    /**
     * REPLACE deletes any row with the same primary key before inserting, so a re-sent
     * conversation overwrites every column, including ones the caller left null or zero.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(Conv conv);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(Conv... convs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<Conv> conv);

    /**
     * Deletes and updates match rows by primary key only and return how many rows they touched; 0
     * means no stored row had that key.
     */
    @Delete
    int delete(Conv... convs);

    @Delete
    int delete(List<Conv> conv);

    @Update
    int update(Conv... convs);

    @Update
    int update(List<Conv> conv);

    Conv getConvById(long convId);

    Conv getConvByIdAndDisplayType(long convId, int displayType);

    List<Conv> loadAll();

    List<Conv> getConvsByIds(List<Long> convIds);

    List<Conv> getConvsByDisplayType(int displayType);

    List<Conv> getConvsByConvTypeAndDisplayType(int convType, int displayType);

    List<Conv> getConvsByConvTypesAndDisplayType(List<Integer> convTypes, int displayType);

    Conv getConvByIdNoConvType(long convId, int convType);

    List<Conv> searchConvByName(int convType, String name, int hidden);

    List<ConvBean> getConvBeansByDisplayType(int displayType);

    List<ConvBean> getConvBeansByConvTypesAndDisplayType(List<Integer> convTypes, int displayType);
}
