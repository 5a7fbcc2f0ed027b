// Stand-in for the Baidu Map SDK overlay options (vendor SDK).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
