// Stand-in for the Megvii ID card quality SDK (vendor AAR, not served): the verdict on one frame.
// WV = card box found (null when none), WW = reasons the frame failed, qE() = cropped card image.
package com.megvii.idcardquality;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class IDCardQualityResult {

    public enum IDCardFailedType {
        QUALITY_FAILED_TYPE_NONE, QUALITY_FAILED_TYPE_NOIDCARD, QUALITY_FAILED_TYPE_WRONGSIDE,
        QUALITY_FAILED_TYPE_TILT, QUALITY_FAILED_TYPE_BLUR, QUALITY_FAILED_TYPE_SIZETOOSMALL,
        QUALITY_FAILED_TYPE_SIZETOOLARGE, QUALITY_FAILED_TYPE_SPECULARHIGHLIGHT,
        QUALITY_FAILED_TYPE_OUTSIDETHERECT, QUALITY_FAILED_TYPE_BRIGHTNESSTOOHIGH,
        QUALITY_FAILED_TYPE_BRIGHTNESSTOOLOW, QUALITY_FAILED_TYPE_SHADOW, QUALITY_FAILED_TYPE_HIGHLIGHT
    }

    public Rect WV;
    public List<IDCardFailedType> WW = new ArrayList<>();
    private final Bitmap cardImage;

    public IDCardQualityResult(Rect cardRect, List<IDCardFailedType> failedTypes, Bitmap cardImage) {
        this.WV = cardRect;
        if (failedTypes != null) {
            this.WW = failedTypes;
        }
        this.cardImage = cardImage;
    }

    public boolean isValid() {
        return WW == null || WW.isEmpty();
    }

    public Bitmap qE() {
        return cardImage;
    }
}
