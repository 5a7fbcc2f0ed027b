/*
 * Immutable pair of part number and ETag. BaseMultipartUploadTask collects these as parts finish
 * and sorts them by number before completing.
 */
package com.cydetec.support.oss.model;

/**
 * A finished part of a multipart upload: its number (from 1) and the ETag the store returned.
 */
public class PartETag {
    private final int partNumber;
    private final String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getETag() {
        return eTag;
    }
}
