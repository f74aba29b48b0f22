package com.dravator.basic.main.activity;

import com.dravator.basic.core.base.BaseActivity;

/**
 * 新闻详情页（网页由 UrlFragment 承载）
 */
public class NewsActivity extends BaseActivity {
}
