/*
 * Room entity with a composite key of conversation id and user id; its getters and setters only
 * read and write fields, with no checks.
 */
package com.cydetec.sdk.im.db.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Member of a conversation: one row per (convId, ucId).
 */
@Entity(primaryKeys = {"convId", "ucId"})
public class ConvMember {
    private long convId;
    // Must be set before insert because it is part of the primary key, and the no-arg constructor
    // leaves it null.
    @NonNull
    private String ucId;

    public ConvMember() {
    }

    public ConvMember(long convId, String ucId) {
        this.convId = convId;
        this.ucId = ucId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
