/*
 * Disk-cache key of source data built from a model id and a signature key; equal ids and
 * signatures give equal keys, hash codes and digest bytes, so such requests share one cache entry.
 */
package com.cydetec.imageloader2.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Disk cache key of the original (source) data of a model: the model id plus the request
 * signature, hashed the same way as Glide's own source-data key.
 */
public class OriginalKey implements Key {
    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Id bytes go in before the signature's own bytes; changing the order changes every
        // digest, so stored entries would no longer be found.
        messageDigest.update(id.getBytes(CHARSET));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey that = (OriginalKey) o;
        return id.equals(that.id) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }
}
