package net.dravator.topics.activity

/**
 * Sc 样式品牌的帖子详情，与 PostDetailActivity 相同
 */
class ScPostDetailActivity : PostDetailActivity()
