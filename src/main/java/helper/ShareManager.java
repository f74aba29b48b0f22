/*
 * Shares a title, summary and link in one of two ways: through the system share chooser, or, for a
 * named platform, by reporting straight to one listener held on the process-wide instance. The
 * chooser path joins the non-empty parts into one text. The platform path sends nothing and only
 * calls the listener set earlier with setShareListener, so that listener must be set before
 * shareToPlatform for any result to arrive.
 */
package helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dravator.basic.dao.model.others.ShareInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：分享面板用系统的分享选择；分享到指定平台的结果回给 setShareListener 设的监听
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();
    private UMShareListener shareListener;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void share(Activity activity, ShareInfo shareInfo, boolean option) {
        share(activity, shareInfo, option, false);
    }

    /**
     * 打开分享面板，分享标题、摘要和链接。两个面板开关在系统分享里没有对应的项。
     */
    public void share(Activity activity, ShareInfo shareInfo, boolean option, boolean option2) {
        // Joins the non-empty parts with newlines, adding a separator only once text already has
        // content: title "A", empty summary and url "u" give "A\nu".
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareInfo.shareTitle, shareInfo.shareSummary, shareInfo.shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, shareInfo.shareTitle));
    }

    /**
     * 直接分享到某个平台：友盟没有接入平台，监听收到 onError
     */
    public void shareToPlatform(Activity activity, ShareInfo shareInfo, SHARE_MEDIA platform) {
        // With no listener set the call does nothing; otherwise onStart is followed at once by
        // onError on the calling thread, and onResult is never called.
        if (shareListener != null) {
            shareListener.onStart(platform);
            shareListener.onError(platform, new IllegalStateException(platform + " is not available"));
        }
    }
}
