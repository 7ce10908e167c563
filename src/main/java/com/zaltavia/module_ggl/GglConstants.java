/*
 * Re-exports the BR.viewModel id for setting the fragment's view model through setVariable.
 */
package com.zaltavia.module_ggl;

/** Constants of the scratch card module. */
public final class GglConstants {
    /** The binding variable id of ggl_fragment's view model (BR.viewModel). */
    public static final int viewModel = BR.viewModel;

    private GglConstants() {
    }
}
