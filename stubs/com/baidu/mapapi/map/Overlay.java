// Stand-in for the Baidu Map SDK overlay (vendor SDK): what the map draws.
package com.baidu.mapapi.map;

public class Overlay {
    int zIndex;
}
