// Stand-in for the Megvii ID card quality SDK (vendor AAR, not served; its engine is native).
// a = IDCardQualityAssessment, a.a_2 = its Builder (au/at = options, qC() = build),
// d(Context, model) = init, a(frame, w, h, side, rect) = getQuality.
// There is no card engine here: init needs a non-empty model, and every frame is answered with
// "no ID card found".
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final boolean isCard;
    private final boolean isIgnoreHighlight;
    private boolean ready;

    a(boolean isCard, boolean isIgnoreHighlight) {
        this.isCard = isCard;
        this.isIgnoreHighlight = isIgnoreHighlight;
    }

    public static class a_2 {
        private boolean isCard;
        private boolean isIgnoreHighlight;

        public a_2 au(boolean isCard) {
            this.isCard = isCard;
            return this;
        }

        public a_2 at(boolean isIgnoreHighlight) {
            this.isIgnoreHighlight = isIgnoreHighlight;
            return this;
        }

        public a qC() {
            return new a(isCard, isIgnoreHighlight);
        }
    }

    public boolean d(Context context, byte[] model) {
        ready = context != null && model != null && model.length > 0;
        return ready;
    }

    public IDCardQualityResult a(byte[] frame, int width, int height, IDCardAttr.IDCardSide side, Rect rect) {
        List<IDCardQualityResult.IDCardFailedType> failed = new ArrayList<>();
        failed.add(IDCardQualityResult.IDCardFailedType.QUALITY_FAILED_TYPE_NOIDCARD);
        return new IDCardQualityResult(null, failed, null);
    }

    public void release() {
        ready = false;
    }
}
