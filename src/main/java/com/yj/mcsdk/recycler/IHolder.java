/*
 * Lets a row binder look up its row's views by id and get the row's root view.
 */
package com.yj.mcsdk.recycler;

import android.view.View;

public interface IHolder {
    View getView(int id);

    View getItemView();
}
