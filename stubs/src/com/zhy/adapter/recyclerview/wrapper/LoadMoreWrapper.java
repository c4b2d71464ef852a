// Stand-in for base-rvadapter (com.zhy.adapter.recyclerview): written from the app's calls.
package com.zhy.adapter.recyclerview.wrapper;

/**
 * Load-more adapter wrapper; the app only declares a field of this type, so it has no members.
 */
public class LoadMoreWrapper {
}
