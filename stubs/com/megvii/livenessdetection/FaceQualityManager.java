// Stand-in for the Megvii liveness SDK (vendor AAR, not served): frame quality checks.
// d(frame) lists what is wrong with a frame; an empty list means it is usable.
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {
    private final float minBrightness;
    private final float maxBlur;

    public enum FaceQualityErrorType {
        NONE, FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT,
        FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    public FaceQualityManager(float minBrightness, float maxBlur) {
        this.minBrightness = minBrightness;
        this.maxBlur = maxBlur;
    }

    public List<FaceQualityErrorType> d(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        if (frame == null || frame.qK() == null) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        }
        return errors;
    }
}
