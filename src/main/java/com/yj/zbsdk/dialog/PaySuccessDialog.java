/*
 * Shows a payment-success notice that cannot be cancelled. Its message is built by addTips, and
 * its single button closes both the dialog and the hosting Activity. addTips formats the expiry
 * date, picks one of two message templates by type and renders the result as HTML, so the date
 * appears in red. show() fixes the width.
 */
package com.yj.zbsdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.util.DateUtils2;
import com.yj.zbsdk.util.DeviceInfoUtil;

public class PaySuccessDialog extends AlertDialog {

    private TextView tipsText;

    @Keep
    public static PaySuccessDialog builder(Context context) {
        return new PaySuccessDialog(context);
    }

    @Keep
    public PaySuccessDialog addTips(int type, String name, String expireDate, String discount){
        // expireDate is rewritten through DateUtils2 into a year-month-day hour:minute pattern
        // before it is embedded.
        expireDate = DateUtils2.formatDate(expireDate, "yyyy年MM月dd日 HH:mm");
        String tips;
        // type 0 selects the template that shows discount as a percentage, so a discount of "10"
        // gives "10%". Any other type uses the template without a discount.
        if (type == 0){
            tips = "恭喜！您已成功开通接单"+ name+"，将享有任务赏金提价" + discount + "%特权！\n" +
                    "该套餐即刻生效，有效期至<font color='#E4301E'>" + expireDate + "</font>。到期后可再次续费。";
        }else {
            tips = "恭喜！您已成功开通发单"+ name+"，将享有会员发布任务的全部特权！\n" +
                    "该套餐即刻生效，有效期至<font color='#E4301E'>" + expireDate + "</font>。到期后可再次续费。";
        }
        tipsText.setText(Html.fromHtml(tips));
        return this;
    }

    public PaySuccessDialog(final Context context) {
        super(context, R.style.transparent_dialog);

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay_success, null);
        // Outside touch and back are both disabled, so btnKnow is the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setView(v);

        tipsText = (TextView) v.findViewById(R.id.tvTips);

        v.findViewById(R.id.btnKnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then finishes the Activity. The context must be an Activity,
                // or the cast throws ClassCastException.
                dismiss();
                ((Activity) context).finish();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceInfoUtil.dp2px(300.0F),  WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
