/* Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout), which no registry here serves:
 * the states of a refresh layout that getState() reports. */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three states; the library's enum also has its pull, release and finish states.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
