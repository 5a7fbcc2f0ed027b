/*
 * Enumerates the two fitting modes, FIT_INSIDE and CROP.
 */
package com.belbetra.facedetection.common.imageloader.core.assist;

/**
 * How an image is fitted into its view.
 */
public enum ViewScaleType {
    FIT_INSIDE, CROP
}
