// Stand-in for the Baidu Map SDK search result type MKDrivingRouteResult: only the type name is used.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
