// Stand-in for the Baidu Map SDK Overlay: common type of the map's layers (nothing is drawn).
package com.baidu.mapapi.map;

public class Overlay {
}
