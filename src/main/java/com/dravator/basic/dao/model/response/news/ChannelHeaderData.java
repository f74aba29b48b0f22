/*
 * Immutable pair of a header block type and its item list, whose element type is left open.
 */
package com.dravator.basic.dao.model.response.news;

import java.util.List;

/**
 * 频道头部的一个区块：类型与它的数据
 */
public class ChannelHeaderData {

    private final int type;
    private final List<?> itemData;

    public ChannelHeaderData(int type, List<?> itemData) {
        this.type = type;
        this.itemData = itemData;
    }

    public int getType() {
        return type;
    }

    /**
     * A raw List lets a caller assign the result to any List<T> with only an unchecked warning.
     * The elements are not checked.
     */
    @SuppressWarnings("rawtypes")
    public List getItemData() {
        return itemData;
    }
}
