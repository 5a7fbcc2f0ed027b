// Stand-in for the Megvii liveness SDK (vendor AAR, not served): the detection result package.
// nc = delta token, bL = images by name ("image_best", "image_env").
package com.megvii.livenessdetection.a;

import java.util.HashMap;
import java.util.Map;

public class a {
    public String nc = "";
    public Map<String, byte[]> bL = new HashMap<>();
}
