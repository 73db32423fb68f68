// Stand-in for the Baidu Map SDK search result type MKTransitRouteResult: only the type name is used.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
