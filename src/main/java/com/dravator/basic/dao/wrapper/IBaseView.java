package com.dravator.basic.dao.wrapper;

/**
 * 页面标记接口：BaseActivity、BaseFragment 实现，供 LifecycleUtils 绑定生命周期
 */
public interface IBaseView {
}
