package com.dravator.basic.core.holder;

import java.util.List;

/**
 * 一种行的绑定器：适配器按行类型各建一个，在 convert 里调用 bindData / bindDataPayloads
 *
 * @param <A>  建它的适配器
 * @param <VH> 行的 ViewHolder
 * @param <T>  行的数据
 */
public abstract class BaseChannelHeaderHolder<A, VH extends XYBaseViewHolder, T> {

    private final A adapter;

    public BaseChannelHeaderHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * @param position 数据下标
     */
    public abstract void bindData(VH holder, T item, int position);

    /**
     * 局部刷新
     */
    public void bindDataPayloads(VH holder, T item, int position, List<Object> payloads) {
    }
}
