/*
 * A facade over a private Dialog subclass. Three factory methods choose a Type, and in onCreate on
 * first show the Type picks the message and one of two button groups. In group 1, confirm calls
 * the listener and then dismisses, and cancel dismisses. In group 2, only cancel_2 is routed to
 * onClick, so the listener is not called in that layout.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norleto.kdietitian.R;

/**
 * Dialog for ending relation manually.
 */
public class EndRelationDialog {

    /**
     * Set only by create; the private constructor means instances come only from the factory
     * methods.
     */
    private EndRelationDialogImpl dialog;

    private EndRelationDialog() {
    }

    public static EndRelationDialog createDefault(Context context, OnDialogInteractionListener listener) {
        return create(context, Type.DEFAULT, listener);
    }

    public static EndRelationDialog createForbidden(Context context, OnDialogInteractionListener listener) {
        return create(context, Type.FORBIDDEN, listener);
    }

    public static EndRelationDialog createAllowed(Context context, OnDialogInteractionListener listener) {
        return create(context, Type.ALLOWED, listener);
    }

    private static EndRelationDialog create(Context context, Type type, OnDialogInteractionListener listener) {
        EndRelationDialog dialog = new EndRelationDialog();
        dialog.dialog = new EndRelationDialogImpl(context, type, listener);
        return dialog;
    }

    /**
     * Returns this for chaining. Views are looked up and configured in onCreate, not at creation.
     */
    public EndRelationDialog show() {
        dialog.show();
        return this;
    }

    private static class EndRelationDialogImpl extends Dialog implements View.OnClickListener {

        private OnDialogInteractionListener listener;

        private Type type;

        private TextView endRelationText;
        private Button endRelationConfirm1, endRelationConfirm2, endRelationCancel1, endRelationCancel2;

        EndRelationDialogImpl(Context context, Type type, OnDialogInteractionListener listener) {
            // The second argument is a theme resource passed to Dialog.
            super(context, 2131755179);
            this.listener = listener;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window is set up before the content view is attached.
            DialogInitializer.initWindow(this);
            setContentView(2131427527);
            setCancelable(true);
            init();
        }

        private void init() {
            endRelationText = ButterKnife.findById(this, R.id.end_relation_message);

            endRelationConfirm1 = ButterKnife.findById(this, R.id.end_relation_confirm_1);
            endRelationConfirm2 = ButterKnife.findById(this, R.id.end_relation_confirm_2);

            endRelationCancel1 = ButterKnife.findById(this, R.id.end_relation_cancel_1);
            endRelationCancel2 = ButterKnife.findById(this, R.id.end_relation_cancel_2);

            // The default branch is reached only if Type gains a value; it falls back to the
            // forbidden layout.
            switch (type) {
                case DEFAULT:
                    displayDefault();
                    break;
                case FORBIDDEN:
                    displayForbidden();
                    break;
                case ALLOWED:
                    displayAllowed();
                    break;
                default:
                    displayForbidden();
                    break;
            }
        }

        /**
         * DEFAULT and ALLOWED share button group 1 and differ only in the message.
         */
        private void displayDefault() {
            endRelationText.setText(2131689824);
            displayButtonGroup1();
        }

        private void displayForbidden() {
            endRelationText.setText(2131689826);
            displayButtonGroup2();
        }

        private void displayAllowed() {
            endRelationText.setText(2131689825);
            displayButtonGroup1();
        }

        /**
         * Group 1 shows and wires confirm_1 and cancel_1, and detaches cancel_2.
         */
        private void displayButtonGroup1() {
            endRelationConfirm1.setVisibility(View.VISIBLE);
            endRelationConfirm2.setVisibility(View.GONE);

            endRelationCancel1.setVisibility(View.VISIBLE);
            endRelationCancel2.setVisibility(View.GONE);

            endRelationConfirm1.setOnClickListener(this);
            endRelationCancel1.setOnClickListener(this);
            endRelationCancel2.setOnClickListener(null);
        }

        /**
         * Group 2 shows confirm_2 and cancel_2, but this method sets no click listener on
         * confirm_2; only cancel_2 is attached to this dialog.
         */
        private void displayButtonGroup2() {
            endRelationConfirm1.setVisibility(View.GONE);
            endRelationConfirm2.setVisibility(View.VISIBLE);

            endRelationCancel1.setVisibility(View.GONE);
            endRelationCancel2.setVisibility(View.VISIBLE);

            endRelationConfirm1.setOnClickListener(null);
            endRelationCancel1.setOnClickListener(null);
            endRelationCancel2.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may be null; when set, it is called before dismiss, and only for
            // confirm_1.
            switch (v.getId()) {
                case R.id.end_relation_confirm_1:
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                    break;
                case R.id.end_relation_cancel_1:
                    dismiss();
                    break;
                case R.id.end_relation_cancel_2:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Listener to confirm ending relation.
     */
    public interface OnDialogInteractionListener {
        void onConfirm();
    }

    /**
     * Picked by the factory method and read once in init to choose the message and button group.
     */
    private enum Type {
        DEFAULT,
        FORBIDDEN,
        ALLOWED
    }
}
