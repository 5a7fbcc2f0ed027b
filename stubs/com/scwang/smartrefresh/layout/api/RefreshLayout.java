// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the refresh container as
// seen by its header views.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
