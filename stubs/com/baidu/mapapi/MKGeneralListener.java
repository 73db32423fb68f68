// Stand-in for the Baidu Map SDK MKGeneralListener: only the type is used (BMapManager.init(null)).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
