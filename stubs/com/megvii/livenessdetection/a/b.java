// Stand-in for the Megvii liveness SDK (vendor AAR, not served): face attributes of a frame.
// Yf/YC = left/right eye closed probability, Yg = mouth open probability.
package com.megvii.livenessdetection.a;

import android.graphics.RectF;

public class b {
    public float Yf;
    public float YC;
    public float Yg;
    public RectF rect = new RectF();
}
