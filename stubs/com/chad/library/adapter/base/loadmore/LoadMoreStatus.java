// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.loadmore.LoadMoreStatus (not served).
package com.chad.library.adapter.base.loadmore;

public enum LoadMoreStatus {
    Complete, Loading, Fail, End
}
