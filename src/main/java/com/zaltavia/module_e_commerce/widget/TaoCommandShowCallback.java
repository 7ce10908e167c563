/*
 * Binder for the share dialog, shared as one instance. It runs when the layer binds its views and
 * reads the command text from TaoCommandDialog's singleton at that moment. The content therefore
 * has to be set there before the dialog is shown.
 */
package com.zaltavia.module_e_commerce.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zaltavia.module_e_commerce.R;
import com.zaltavia.utils.ToastUtil;

import per.goweii.anylayer.Layer;

/**
 * Fills the share dialog (e_commerce_dialog_tao_command) when it is shown: the command text is
 * {@link TaoCommandDialog#getContent()}; "copy" puts it on the clipboard and closes the dialog,
 * "close" just closes it.
 */
public final class TaoCommandShowCallback implements Layer.DataBinder {

    public static final TaoCommandShowCallback INSTANCE = new TaoCommandShowCallback();

    private TaoCommandShowCallback() {
    }

    @Override
    public void bindData(Layer layer) {
        // The text is captured once into a final local, so the copy button copies exactly what is
        // shown even if the dialog's content changes later.
        final String content = TaoCommandDialog.INSTANCE.getContent();
        TextView text = layer.getView(R.id.tv_command);
        // If the layout has no tv_command, the text is skipped but both buttons are still wired.
        if (text != null) {
            text.setText(content);
        }
        layer.onClickToDismiss((l, v) -> {
            ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // When no clipboard service is available, nothing is copied and no toast is shown.
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("tao_command", content));
                ToastUtil.showToast("口令已复制");
            }
        }, R.id.btn_copy);
        layer.onClickToDismiss(R.id.btn_close);
    }
}
