/*
 * A single news-feed entry. contentType says what kind of entry it is, and that kind's details sit
 * in one of the nested beans, such as the article, media, topic, live, advert, service, style
 * card, radio/TV or leader-card beans. The is-methods test contentType against the TYPE_
 * constants, getTitle(boolean) strips markup from the title, and getChannelCoverImg picks a cover
 * for each channel. It extends GsonParcelable with its own CREATOR.
 */
package com.dravator.basic.dao.model.response.news;

import android.text.Html;

import com.dravator.basic.dao.model.GsonParcelable;
import com.dravator.basic.dao.model.response.advert.AdvertBean;
import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.model.response.subscribe.MediaBean;
import com.dravator.basic.dao.model.response.topic.NewsTopicBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;

import java.util.List;
import java.util.Map;

/**
 * 新闻列表条目；contentType 决定条目种类
 */
public class NewsItemBean extends GsonParcelable {

    /**
     * Known contentType values. 21 has no is-method, so a service item makes all four is-checks
     * false, and so does any value not listed here.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_SUBSCRIBE = 3;
    public static final int TYPE_SERVICE = 21;
    public static final int TYPE_TV = 22;
    public static final int TYPE_RADIO = 23;

    public static final Creator<NewsItemBean> CREATOR = creator(NewsItemBean.class);

    private String id;
    private String contentId;
    private int contentType;
    /**
     * 标题，可含 HTML
     */
    private String title;
    /**
     * 详情页或外链地址
     */
    private String url;
    private int isTop;
    private boolean fixed;
    private String channelId;
    /**
     * 各频道的封面：频道 id -> 图片地址
     */
    private Map<String, String> channelCoverImg;
    private String carouselColor;
    private int liveCount;
    private int mediaDetailPraiseCount;
    private boolean mediaNewsIsPraise;
    private ServiceBean serviceBean;
    private List<LeaderBean> leaderCardBeans;
    private StyleCardBean styleCardBean;
    private NewsArticleBean articleBean;
    private MediaBean mediaBean;
    private NewsTopicBean topicBean;
    private NewsLiveBean liveBean;
    private AdvertBean advertBean;
    private UarDataBean uarDataBean;
    private RadioTelevisionBean radioTelevisionBean;

    public NewsItemBean() {
    }

    /**
     * Builds a bare item with only id and contentType set; every other field keeps its Java
     * default (null, 0 or false). For example, (id, TYPE_TV) gives an item whose
     * isRadioAndTelevision() returns true.
     */
    public NewsItemBean(String id, int contentType) {
        this.id = id;
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param plain true 时去掉 HTML 标签
     */
    public String getTitle(boolean plain) {
        // The raw title is returned when plain is false or the title is null, so null never
        // reaches Html.fromHtml.
        if (!plain || title == null) {
            return title;
        }
        // fromHtml drops the tags and decodes entities, and trim then removes leading and trailing
        // whitespace, including newlines that block tags leave. For example, "<p>Rain &amp;
        // wind</p>" becomes "Rain & wind".
        return Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public String getUrl() {
        return url;
    }

    public int getIsTop() {
        return isTop;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelCoverImg(String channelId) {
        // Returns null when the map was never set or has no entry for the id. The lookup key is
        // the argument, not this item's channelId field.
        return channelCoverImg == null ? null : channelCoverImg.get(channelId);
    }

    public String getCarouselColor() {
        return carouselColor;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public int getMediaDetailPraiseCount() {
        return mediaDetailPraiseCount;
    }

    /**
     * It has no get or is prefix, so JavaBeans introspection will not treat it as a property.
     */
    public boolean mediaNewsIsPraise() {
        return mediaNewsIsPraise;
    }

    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }

    /**
     * The elements are LeaderBean despite the field name. LeaderCardBean is the separate type used
     * inside StyleCardBean.
     */
    public List<LeaderBean> getLeaderCardBeans() {
        return leaderCardBeans;
    }

    public void setLeaderCardBeans(List<LeaderBean> leaderCardBeans) {
        this.leaderCardBeans = leaderCardBeans;
    }

    public StyleCardBean getStyleCardBean() {
        return styleCardBean;
    }

    public NewsArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(NewsArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public NewsTopicBean getTopicBean() {
        return topicBean;
    }

    public NewsLiveBean getLiveBean() {
        return liveBean;
    }

    public AdvertBean getAdvertBean() {
        return advertBean;
    }

    public UarDataBean getUarDataBean() {
        return uarDataBean;
    }

    public RadioTelevisionBean getRadioTelevisionBean() {
        return radioTelevisionBean;
    }

    /**
     * Each check is a single equality on contentType. Because the constants differ, at most one of
     * these checks is true for any item.
     */
    public boolean isArticle() {
        return contentType == TYPE_ARTICLE;
    }

    public boolean isActivity() {
        return contentType == TYPE_ACTIVITY;
    }

    public boolean isSubscribe() {
        return contentType == TYPE_SUBSCRIBE;
    }

    /**
     * 广播电视频道（22 电视，23 广播），id 为频道 id
     */
    public boolean isRadioAndTelevision() {
        // True only for 22 or 23. For example, contentType 23 gives true and 21 gives false.
        return contentType == TYPE_TV || contentType == TYPE_RADIO;
    }
}
