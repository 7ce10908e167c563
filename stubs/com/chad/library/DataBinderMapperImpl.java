// Stand-in for com.chad.library.DataBinderMapperImpl (BaseRecyclerViewAdapterHelper 3.x's generated
// mapper, not served): that library has no layouts, only the "_all" variable id, as the base adapters' mapper.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
