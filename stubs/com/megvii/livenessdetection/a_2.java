// Stand-in for the Megvii liveness SDK (vendor AAR, not served): detection config, under the
// shrunk names its callers use (a_2 = DetectionConfig, a_2.a = its Builder, qH() = build()).
package com.megvii.livenessdetection;

public class a_2 {
    public final int timeoutMillis;

    a_2(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static class a {
        private int timeoutMillis = 10000;

        public a_2 qH() {
            return new a_2(timeoutMillis);
        }
    }
}
