/*
 * Comment list response for an on-demand programme. The nested Comment holds the user name, text
 * and creation time as read-only strings. It is static, so it needs no enclosing result instance.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 点播评论列表
 */
public class RftProgramCommentResult extends BaseResponse {

    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }

    public static class Comment {
        private String userName;
        private String content;
        private String createtime;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
