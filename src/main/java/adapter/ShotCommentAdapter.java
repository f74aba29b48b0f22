/*
 * Lists the current user's comments from the shot feature in item_shot_comment rows. All binding
 * goes to one MyShotCommentListHolder, which is created with this adapter.
 */
package adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.MyShotCommentListHolder;
import com.dravator.basic.core.holder.XYBaseViewHolder;
import com.dravator.basic.dao.model.response.shot.CommentBean;

/**
 * 我的随手拍评论
 */
public class ShotCommentAdapter extends BaseQuickAdapter<CommentBean, XYBaseViewHolder> {

    /**
     * 显示评论的原文
     */
    public boolean showLink;
    /**
     * One binder instance serves every row, so nothing it keeps between bindData calls can be
     * specific to a row.
     */
    private final MyShotCommentListHolder<CommentBean> binder = new MyShotCommentListHolder<>(this);

    public ShotCommentAdapter() {
        super(R.layout.item_shot_comment);
    }

    @Override
    protected void convert(@NonNull XYBaseViewHolder holder, CommentBean item) {
        // The position comes from the holder at bind time.
        binder.bindData(holder, item, holder.getItemPosition());
    }
}
