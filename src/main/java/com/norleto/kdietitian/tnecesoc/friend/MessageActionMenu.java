/*
 * Builds a popup menu of actions on one instant message, anchored to a view, and passes the chosen
 * action to a listener. Callers set the context, anchor, message and listener on the Builder and
 * then call build. build inflates the message menu and shows the copy item only when the message's
 * first element is text, capturing that text for copying. Delete hands the whole message to the
 * listener, and dismissing the menu detaches its click handler.
 */
package com.norleto.kdietitian.tnecesoc.friend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.norleto.kdietitian.R;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageActionMenu extends PopupMenu {
    /**
     * The constructor is private, so instances come only from Builder.build.
     */
    private MessageActionMenu(@NonNull Context context, @NonNull View anchor) {
        super(context, anchor);
    }

    public static class Builder {
        Context context;
        View anchor;
        MessageActionListener listener;
        TIMMessage message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setMessage(TIMMessage message) {
            this.message = message;
            return this;
        }

        public Builder setListener(MessageActionListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageActionMenu build() {
            MessageActionMenu ans = new MessageActionMenu(context, anchor);
            ans.getMenuInflater().inflate(R.menu.menu_message, ans.getMenu());
            MenuItem itemCopy = ans.getMenu().findItem(R.id.copy);
            // A null or empty message counts as unavailable and hides copy; only element 0 is
            // checked, so a message whose text follows another element gets no copy item.
            boolean isAvailable = message != null && message.getElementCount() > 0;
            boolean copyVisible = isAvailable && message.getElement(0).getType() == TIMElemType.Text;
            itemCopy.setVisible(copyVisible);
            String copyTarget = "";
            if (copyVisible)
                copyTarget = ((TIMTextElem) message.getElement(0)).getText();
            // The text is copied into an effectively final local so the anonymous handler can
            // capture it; it stays "" whenever copy is hidden.
            String finalCopyTarget = copyTarget;
            ans.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.copy:
                            listener.doCopy(finalCopyTarget);
                            return true;
                        case R.id.delete:
                            listener.doDelete(message);
                            return true;
                    }
                    // Ids other than copy and delete return false, telling PopupMenu the click was
                    // not consumed.
                    return false;
                }
            });
            ans.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    // Clearing the handler on dismiss drops the menu's reference to the handler
                    // and, through it, to the Builder with its listener and message.
                    menu.setOnMenuItemClickListener(null);
                }
            });
            return ans;
        }
    }

    public interface MessageActionListener {
        void doDelete(TIMMessage message);

        void doCopy(String msg);
    }
}
