/*
 * Checks the ARouter Postcard that AdvertRouter.newsPostcard builds for a news item, without
 * navigating. TV and radio items go to the live page with their channel id and a type number.
 * Service items and plain articles go to the web page with a WebBean in the extras.
 */
package ok;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * openNews picks the page from the item's type.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertRouterTest {

    @Test
    public void tvAndRadioOpenTheLiveChannel() {
        // The item id becomes the channelId extra; TYPE_TV gives RTFType 1 and TYPE_RADIO gives 2.
        Postcard tv = AdvertRouter.newsPostcard(new NewsItemBean("ch1", NewsItemBean.TYPE_TV));
        assertEquals("/rft/RftLiveDetailActivity", tv.getPath());
        assertEquals("ch1", tv.getExtras().getString("channelId"));
        assertEquals(1, tv.getExtras().getInt("RTFType"));
        assertEquals(2, AdvertRouter.newsPostcard(new NewsItemBean("ch2", NewsItemBean.TYPE_RADIO)).getExtras().getInt("RTFType"));
    }

    @Test
    public void serviceOpensItsLink() {
        ServiceBean service = new ServiceBean();
        service.setServicename("办事");
        service.setUrl("https://service.example/a");
        NewsItemBean item = new NewsItemBean("s1", NewsItemBean.TYPE_SERVICE);
        // The link and title come from the attached ServiceBean, not from the item itself.
        item.setServiceBean(service);
        WebBean web = webBean(AdvertRouter.newsPostcard(item));
        assertEquals("https://service.example/a", web.getUrl());
        assertEquals("办事", web.getTitle());
    }

    @Test
    public void otherItemsOpenTheirPageWithAPlainTitle() {
        NewsItemBean article = new Gson().fromJson(
                "{\"id\":\"n1\",\"contentType\":1,\"title\":\"<b>Hello</b>\",\"url\":\"https://news.example/n1\"}",
                NewsItemBean.class);
        WebBean web = webBean(AdvertRouter.newsPostcard(article));
        assertEquals("https://news.example/n1", web.getUrl());
        // The HTML tags of the item title must be removed from the page title.
        assertEquals("Hello", web.getTitle());
        assertEquals(AdvertRouter.WEB_TYPE_LINK, web.getType());
    }

    /**
     * Asserts the web page path, then reads the WebBean from the "web_bean" extra.
     */
    private static WebBean webBean(Postcard postcard) {
        assertEquals("/main/url", postcard.getPath());
        Bundle extras = postcard.getExtras();
        return extras.getParcelable("web_bean");
    }
}
