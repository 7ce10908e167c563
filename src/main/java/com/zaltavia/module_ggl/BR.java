/*
 * Integer ids of binding variables; DataBinderMapperImpl.convertBrIdToString turns them back into
 * names.
 */
package com.zaltavia.module_ggl;

/** Binding variable ids of module_ggl's binding layouts (as the databinding compiler generates them). */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
