/*
 * Integer ids of binding variables; module_joke's DataBinderMapperImpl turns them back into names.
 */
package com.zaltavia.module_joke;

/** Binding variable ids of module_joke's binding layouts (as the databinding compiler generates them). */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
