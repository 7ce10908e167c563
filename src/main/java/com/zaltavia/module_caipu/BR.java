/*
 * Constant ids of binding variables; DataBinderMapperImpl turns these same numbers back into
 * names.
 */
package com.zaltavia.module_caipu;

/** Binding variable ids of module_caipu's binding layouts (as the databinding compiler generates them). */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int viewModel = 2;
}
