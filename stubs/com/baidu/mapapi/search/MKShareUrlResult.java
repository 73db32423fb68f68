// Stand-in for the Baidu Map SDK search result type MKShareUrlResult: only the type name is used.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
