// Stand-in for the Megvii ID card quality SDK (vendor AAR, not served; its engine is native).
// a = IDCardQualityAssessment, a.a_2 = its Builder (au/at = options, qC() = build),
// d(Context, model) = init, a(frame, w, h, side, rect) = getQuality.
// There is no card engine here, so the builder options change nothing: init needs a non-empty
// model; before init (or after release) a frame gets no result, after it "no ID card found".
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.ArrayList;
import java.util.List;

public class a {
    private boolean ready;

    public static class a_2 {
        public a_2 au(boolean isCard) {
            return this;
        }

        public a_2 at(boolean isIgnoreHighlight) {
            return this;
        }

        public a qC() {
            return new a();
        }
    }

    public boolean d(Context context, byte[] model) {
        ready = context != null && model != null && model.length > 0;
        return ready;
    }

    public IDCardQualityResult a(byte[] frame, int width, int height, IDCardAttr.IDCardSide side, Rect rect) {
        if (!ready) {
            return null;
        }
        List<IDCardQualityResult.IDCardFailedType> failed = new ArrayList<>();
        failed.add(IDCardQualityResult.IDCardFailedType.QUALITY_FAILED_TYPE_NOIDCARD);
        return new IDCardQualityResult(null, failed, null);
    }

    public void release() {
        ready = false;
    }
}
