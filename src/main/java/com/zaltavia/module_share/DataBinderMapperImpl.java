package com.zaltavia.module_share;

/**
 * The data-binding mapper of the module_share package, as the binding compiler generates it for a package
 * without binding layouts: like the base adapters' mapper, it knows no layout and only the "_all" variable id.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
