/*
 * Binds one row in a list of comments: the creation time, the comment text in a folding text view,
 * and a link line naming the original shot, shown only when the adapter's showLink flag is set.
 */
package com.dravator.basic.core.holder;

import android.view.View;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.FolderTextView;
import com.dravator.basic.dao.model.response.shot.CommentBean;
import com.dravator.basic.dao.utils.TimeFormatUtils;

import adapter.ShotCommentAdapter;

public class MyShotCommentListHolder<T> extends BaseChannelHeaderHolder<ShotCommentAdapter, XYBaseViewHolder, T> {
    public MyShotCommentListHolder(ShotCommentAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder helper, T data, int position) {
        // Each item bound here is cast to CommentBean; any other type throws ClassCastException.
        CommentBean comment = (CommentBean) data;
        String dateFormat = "yyyy-MM-dd HH:mm";
        // Comments from the current year drop the year and show month, day and time only.
        if (TimeFormatUtils.isThisYear(comment.getCreatetime())) {
            dateFormat = "MM-dd HH:mm";
        }
        helper.setText(R.id.tv_date, TimeFormatUtils.formatTime(
                comment.getCreatetime(), dateFormat));
        FolderTextView textView = helper.itemView.findViewById(R.id.tv_end_content);
        textView.setText(comment.getContent());
        helper.setText(R.id.tv_link, "原文: " + comment.getShootTitle());
        helper.setVisibility(R.id.tv_link, getAdapter().showLink ? View.VISIBLE : View.GONE);
    }
}
