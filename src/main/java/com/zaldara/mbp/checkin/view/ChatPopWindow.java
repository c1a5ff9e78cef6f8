/*
 * Builds a popup of five clickable text items from a layout and forwards each click, together with
 * the tapped view, to the matching MUCChatActivityEventListener method. Callers must call init
 * after construction and before setEventListener, because init inflates the layout and finds the
 * views that the listener setup uses. init also fills the public width and height fields with the
 * content's natural size.
 */
package com.zaldara.mbp.checkin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

public class ChatPopWindow extends PopupWindow {
    private View mView;
    private Context context;
    private TextView check_msg,push_meal,check_list,share,write_history;
    public int width;
    public int height;
    public ChatPopWindow(Context context) {
        super(context);
        this.context = context;
    }
    public void init() {
        mView = LayoutInflater.from(context).inflate(2131427709,null);
        // Measuring with UNSPECIFIED lets the content report its natural, unconstrained size,
        // which the width and height fields then hold.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//测量mView
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        width = getContentView().getMeasuredWidth();
        height = getContentView().getMeasuredHeight();
        check_msg = mView.findViewById(R.id.check_msg);
        push_meal = mView.findViewById(R.id.push_meal);
        check_list = mView.findViewById(R.id.check_list);
        share = mView.findViewById(R.id.share);
        write_history = mView.findViewById(R.id.write_history);

        // A ColorDrawable of 0 is fully transparent, so the popup draws no visible background of
        // its own.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 设置事件响应
     *
     * @param adapterEventListener 事件响应接口
     */
    public void setEventListener(final MUCChatActivity.MUCChatActivityEventListener adapterEventListener) {
        // A null listener leaves any earlier click listeners in place, while a later call with a
        // new listener replaces all five.
        if (adapterEventListener != null) {
            check_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.cl_check_msg(check_msg);
                }
            });
            push_meal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.push_meal(push_meal);
                }
            });
            check_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.check_list(check_list);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.share(share);
                }
            });
            write_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.write_history(write_history);
                }
            });
        }
    }

}
