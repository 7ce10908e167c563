/*
 * Builds and shows a panel with a title, the amount and the remaining coins, closed by one button.
 * It returns the shown dialog, or null when there is no context.
 */
package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

/** Result of a coin exchange: the amount received and the coins still usable. */
public class ExchangeCoinSuccessDialog {
    public static Dialog show(Context context, Object amount, Object usableCoins) {
        if (context == null) return null;
        Dialog dialog = new Dialog(context);
        LinearLayout box = DialogViews.panel(context);
        box.addView(DialogViews.text(context, "兑换成功", 18, 0xFF333333));
        // Both values are joined by string concatenation, so each prints through its toString and
        // null prints as "null".
        box.addView(DialogViews.text(context, "+" + amount + "元", 24, 0xFFFF5A3C));
        box.addView(DialogViews.text(context, "剩余可兑换金币：" + usableCoins, 14, 0xFF999999));
        box.addView(DialogViews.button(context, "知道了", true, v -> dialog.dismiss()));
        dialog.setContentView(box);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        return dialog;
    }
}
