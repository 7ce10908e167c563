/*
 * These are the ids that setVariable and convertBrIdToString key on; _all, which is 0, stands for
 * every property.
 */
package com.zaltavia.module_mine;

/** Binding variable ids of module_mine's binding layouts (as the databinding compiler generates them). */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
}
