/*
 * Binds each Moment.Comment to a row holding the commenter's nickname, the text and, for replies,
 * the nickname of the user replied to. Both nicknames are wrapped in a ClickableUsernameSpan that
 * carries the username. Click and long-click listeners are registered on the comment text.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.tnecesoc.util.ClickableUsernameSpan;

import java.util.List;

public class MomentCommentAdapter extends BaseQuickAdapter<Moment.Comment, BaseViewHolder> {

  public MomentCommentAdapter(@Nullable List<Moment.Comment> data) {
    super(2131427711, data);
  }

  @Override
  protected void convert(BaseViewHolder viewHolder, Moment.Comment item) {
    TextView tvNickname = viewHolder.getView(R.id.tv_moment_comment_nickname);
    // Without a link movement method, clicks on a ClickableSpan inside this TextView are not
    // delivered.
    tvNickname.setMovementMethod(LinkMovementMethod.getInstance());

    viewHolder.setText(R.id.tv_moment_comment_nickname,
      getSpannedNickname(item.getUsername(), item.getNickname()))
      .setText(R.id.tv_moment_comment_content, item.getText())
      .addOnClickListener(R.id.tv_moment_comment_content)
      .addOnLongClickListener(R.id.tv_moment_comment_content);

    // The reply row is hidden or shown explicitly on every bind, because a recycled holder may
    // still show the previous comment's reply row.
    if (item.getReplyToUsername() == null) {
      viewHolder.setVisible(R.id.layout_comment_reply_to, false);
    } else {
      viewHolder.setVisible(R.id.layout_comment_reply_to, true);

      viewHolder.setText(R.id.tv_moment_comment_to_nickname,
        getSpannedNickname(item.getReplyToUsername(), item.getReplyToNickname()));
    }
  }

  private SpannableString getSpannedNickname(String username, String nickname) {
    SpannableString spanStr = new SpannableString(nickname);
    ClickableUsernameSpan clickable = new ClickableUsernameSpan(username);
    // The span covers the whole nickname; for "Ann" it runs from 0 to 3. EXCLUSIVE_EXCLUSIVE means
    // text later inserted at either edge stays outside the span.
    spanStr.setSpan(clickable, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spanStr;
  }
}
