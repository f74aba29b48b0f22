/*
 * One page of posts: the BaseResponse status fields plus the posts in list, which getList returns
 * unchanged and which may be null.
 */
package com.dravator.basic.dao.model.response.strait;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 帖子列表（分页）
 */
public class PostListResponse extends BaseResponse {

    private List<PostData> list;

    public List<PostData> getList() {
        return list;
    }
}
