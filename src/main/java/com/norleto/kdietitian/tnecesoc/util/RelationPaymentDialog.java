/*
 * Shows a payment-choice dialog anchored to the bottom of the screen at full width, with a
 * formatted fee, and reports the user's choice through a callback. The outer class is a chained
 * builder: create wraps a private Dialog subclass, and setPaymentCallback, setPrice and show pass
 * their work on to it. The price can be set before or after show, because it is kept in a field
 * and written to the TextView once onCreate has inflated the layout. Each payment row and the
 * cancel button calls the callback and then dismisses the dialog.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norleto.kdietitian.R;

import java.text.DecimalFormat;

public class RelationPaymentDialog {
    private PaymentDialogImpl dialog;

    private RelationPaymentDialog() {
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and it
     * always comes with its inner dialog.
     */
    public static RelationPaymentDialog create(Context context) {
        RelationPaymentDialog ans = new RelationPaymentDialog();
        ans.dialog = new PaymentDialogImpl(context);
        return ans;
    }

    public RelationPaymentDialog setPaymentCallback(@NonNull PaymentCallback paymentCallback) {
        this.dialog.setPaymentCallback(paymentCallback);
        return this;
    }

    public RelationPaymentDialog show() {
        this.dialog.show();
        return this;
    }

    public RelationPaymentDialog setPrice(double price) {
        this.dialog.setPrice(price);
        return this;
    }

    /**
     * Holds the real Dialog state, so the outer builder stays a thin wrapper that returns itself
     * from every call.
     */
    private static final class PaymentDialogImpl extends Dialog {
        private PaymentCallback callback;

        private DecimalFormat feeFormat;

        /**
         * Last price passed to setPrice, or 0 if none was set; initView formats it when the layout
         * is first built.
         */
        private double priceStub;
        private TextView tvPrice;

        private PaymentDialogImpl(Context context) {
            super(context, R.style.Theme_OutSideTouchableDialog);
        }

        private void initString() {
            feeFormat = new DecimalFormat(getContext().getString(R.string.fmt_consult_fee));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window gets bottom gravity, the slide-in animation, zero decor padding and
            // MATCH_PARENT width before the content view is inflated.
            initWindow();
            setContentView(R.layout.fragment_popup_recipe_pay_options);

            // initString must run before initView, because initView formats priceStub with
            // feeFormat.
            initString();
            initView();
            setCancelable(true);
        }

        private void initWindow() {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Dialog_Animation_BottomIn);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        /**
         * All three button handlers check callback for null, since the dialog can be shown without
         * setPaymentCallback ever being called.
         */
        private void initView() {
            tvPrice = ButterKnife.findById(this, R.id.tv_consult_fee);
            tvPrice.setText(feeFormat.format(priceStub));

            ButterKnife.findById(this, R.id.layout_pay_by_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onPaymentSelected(Payment.ALIPAY);
                    }
                    dismiss();
                }
            });

            ButterKnife.findById(this, R.id.layout_pay_by_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onPaymentSelected(Payment.WXPAY);
                    }
                    dismiss();
                }
            });

            ButterKnife.findById(this, R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onPaymentCanceled();
                    }
                    dismiss();
                }
            });
            // Handles cancels that skip the buttons, such as the back key allowed by
            // setCancelable(true). The buttons call dismiss(), which does not fire this listener,
            // so each button reports exactly once.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onPaymentCanceled();
                    }
                }
            });
        }

        private void setPaymentCallback(@NonNull PaymentCallback paymentCallback) {
            this.callback = paymentCallback;
        }

        /**
         * Before onCreate, tvPrice is null and the value is only stored. After it, the text
         * updates at once. tvPrice is only set after initString has built feeFormat, so the format
         * is present here.
         */
        public void setPrice(double price) {
            priceStub = price;
            if (tvPrice != null) {
                tvPrice.setText(feeFormat.format(priceStub));
            }
        }
    }

    public interface PaymentCallback {
        void onPaymentSelected(Payment payment);

        void onPaymentCanceled();
    }

    public enum Payment {
        ALIPAY,
        WXPAY
    }
}
