/*
 * Comment parameters for one VOD item, whose id is fixed at construction.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 点播评论参数：取列表时带页码，发表时带内容
 */
public class VodCommentParams extends BaseParam {

    private final String id;
    private String content;
    private int pageNum;
    private int pageSize;

    public VodCommentParams(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        if (id != null) {
            map.put("id", id);
        }
        // Content decides the mode. When content is set, paging is left out. When it is null,
        // pageNum and pageSize are sent instead, so pageNum 2 and pageSize 20 give "2" and "20".
        // An empty string still counts as content.
        if (content != null) {
            map.put("content", content);
        } else {
            map.put("pageNum", String.valueOf(pageNum));
            map.put("pageSize", String.valueOf(pageSize));
        }
        return map;
    }
}
