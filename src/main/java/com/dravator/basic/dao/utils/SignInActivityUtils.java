/*
 * Finds the sign-in activity rule for a scene, then fetches that activity's summary and reports
 * both to a callback on the main thread; it also builds the sign-in H5 page URL. loadRuleAndNotify
 * downloads the rule list, findRuleForScene picks the rule whose share scenes contain the scene
 * code, and requestSignInInfo asks for the activity info using that rule's id. Every failure along
 * this chain ends in onResult(null, null). Both requests are bound to the context's lifecycle
 * through LifecycleUtils.bindLifecycle, so the context must implement LifecycleProvider.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;
import android.text.TextUtils;

import api.SignInService;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.response.user.ActivitySignInRuleBean;
import com.dravator.basic.dao.model.response.user.SignInActivityResponse;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 签到活动通用工具类
 */
public class SignInActivityUtils {

    /**
     * The values 1 and 2 match the signInMode cases in buildSignInUrlWithType that add a type
     * parameter; these fields are not final, so any caller can reassign them.
     */
    public static int MODE_SINGLE = 1;
    public static int MODE_MULTI = 2;
    /**
     * Never assigned here, so both fields hold Java's default of 0.
     */
    public static int MODE_UNSET;
    public static int MODE_DEFAULT;

    /**
     * The callback gets either two nulls (no matching rule, a failed request or a null
     * response) or a non-null response together with the rule it was fetched for.
     */
    public interface SignInCallback {
        void onResult(SignInActivityResponse response, ActivitySignInRuleBean activitySignInRuleBean);
    }

    /**
     * 从活动规则列表中找到指定场景的活动
     *
     * @param scene       场景标识
     * @param activityRules 活动规则列表
     * @return 找到的规则，未找到返回null
     */
    public static ActivitySignInRuleBean findRule(String scene, List activityRules) {
        // Takes a raw List and hands it on unchecked; the loop in findRuleForScene treats each
        // element as ActivitySignInRuleBean, so a list holding other types fails with
        // ClassCastException there.
        return findRuleForScene( scene, activityRules);
    }

    /**
     * 请求签到信息数据
     *
     * @param context     上下文
     * @param activityId  活动ID
     * @param activitySignInRuleBean 活动规则
     * @param callback    回调
     */
    public static void fetchSignInInfo(Context context, String activityId, ActivitySignInRuleBean activitySignInRuleBean, SignInCallback callback) {
        requestSignInInfo(context, activityId, activitySignInRuleBean, callback);
    }

    /**
     * 请求活动规则列表并处理
     *
     * @param context     上下文，用于绑定生命周期
     * @param activityId  活动ID
     * @param scene       场景
     * @param callback    回调
     */
    public static void loadRuleAndNotify(Context context, String activityId, String scene, final SignInCallback callback) {
        // The three site checks switch to a second rule-list host; with those checks false as
        // written, the first address is used.
        String ruleUrl = "https://mediacloud-pub-oss.media.example/sign/activity/3936e1d6237b4e168f91b59e8550a218/publish/index.json";
        if (BrandChecks.isBrandA0() || BrandChecks.isBrandW1Alt() || BrandChecks.isBrandQ()) {
            ruleUrl = "https://mediacloud-pub-test-oss.media.example/sign/activity/3936e1d6237b4e168f91b59e8550a218/publish/index.json";
        }
        // bindLifecycle runs while the chain is assembled. A context that is not a LifecycleProvider throws
        // IllegalArgumentException here, and no request is sent.
        RetrofitManager.getInstance().create(SignInService.class)
                .getSignInRuleList(ruleUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(context))
                .subscribe(new Observer<List<ActivitySignInRuleBean>>() {
                    @Override
                    public void onNext(List<ActivitySignInRuleBean> activityRules) {
                        // A null or empty list, or a scene with no matching rule, makes findRule
                        // return null, which ends in onResult(null, null).
                        ActivitySignInRuleBean activitySignInRuleBean = findRule(scene, activityRules);
                        if (activitySignInRuleBean != null) {
                            // The second request starts only after a rule is found, so on each
                            // path the callback fires once.
                            fetchSignInInfo(context, activityId, activitySignInRuleBean, callback);
                        } else {
                            callback.onResult(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(null, null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }


    /**
     * 从活动列表中找到指定场景的规则
     */
    public static ActivitySignInRuleBean findRuleForScene(String scene, List<ActivitySignInRuleBean> activityRules) {
        // Returns null for an empty scene or a null or empty list; the empty-list check also
        // protects the get(0) fallback below.
        if (TextUtils.isEmpty(scene) || activityRules == null || activityRules.size() <= 0) {
            return null;
        }
        for (ActivitySignInRuleBean bean : activityRules) {
            // Rules without share info or a scene list are skipped. Rules are checked in list
            // order, so when several contain the scene code, the first one wins.
            if (bean.getShareInfo() != null && bean.getShareInfo().getSceneList() != null) {
                for (ActivitySignInRuleBean.SceneBean sceneBean : bean.getShareInfo().getSceneList()) {
                    if (TextUtils.equals(scene, sceneBean.getCode())) {
                        return bean;
                    }
                }
            }
        }
        // 兜底：场景为 personalCenter 时返回第一条活动
        if (TextUtils.equals(scene, "personalCenter")) {
            // Only the "personalCenter" scene falls back, and it gets the first rule even if that
            // rule has no share info at all.
            return activityRules.get(0);
        }
        return null;
    }


    /**
     * 构建签到H5 URL（无补签日期）
     */
    public static String buildSignInUrl(int signInMode, String activityId) {
        return buildSignInUrlWithType(signInMode, activityId, null);
    }

    /**
     * 构建签到H5 URL
     *
     * @param signInMode 类型：1、2 带 type 参数，3 不带活动ID，其他值只带活动ID
     * @param activityId 活动ID
     * @param repairDate 补签日期（仅signInMode=2时使用）
     */
    public static String buildSignInUrlWithType(int signInMode, String activityId, String repairDate) {
        // activityId is concatenated without encoding, so a null id becomes the text "null" in the
        // URL.
        String url = "https://activity.media.example/statics/cloud-signIn-h5/index.html#/?activityId=" + activityId + "&cid=3936e1d6237b4e168f91b59e8550a218";
        // Example: mode 2, id "A" and a null repairDate give a URL ending
        // "type=2&repairDate=null", which is what buildSignInUrl produces for mode 2. Mode 3 drops
        // the activity id and adds showOutlinkMenu=0, and modes such as 0 or 4 keep the id-only
        // default.
        switch (signInMode) {
            case 1:
                url = "https://activity.media.example/statics/cloud-signIn-h5/index.html#/?activityId=" + activityId + "&cid=3936e1d6237b4e168f91b59e8550a218&type=" + signInMode;
                break;
            case 2:
                url = "https://activity.media.example/statics/cloud-signIn-h5/index.html#/?activityId=" + activityId + "&cid=3936e1d6237b4e168f91b59e8550a218&type=" + signInMode + "&repairDate=" + repairDate;
                break;
            case 3:
                url = "https://activity.media.example/statics/cloud-signIn-h5/index.html#/?cid=3936e1d6237b4e168f91b59e8550a218&type=" + signInMode + "&showOutlinkMenu=0";
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * 请求签到活动信息
     */
    public static void requestSignInInfo(Context context, String activityId, ActivitySignInRuleBean activitySignInRuleBean, SignInCallback callback) {
        // activitySignInRuleBean must not be null: getId() is called while the request is being
        // built, so a null rule throws before anything is subscribed.
        RetrofitManager.getInstance()
                .create(SignInService.class)
                .getSimpleInfoById("https://signapi.media.example/signapi/sign/getSimpleInfoById ", activityId, activitySignInRuleBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(context))
                .subscribe(new Observer<SignInActivityResponse>() {
                    @Override
                    public void onNext(SignInActivityResponse signInActivityResponse) {
                        // A non-null response is always paired with the rule it was fetched for,
                        // as SignInCallback describes.
                        if (signInActivityResponse != null) {
                            callback.onResult(signInActivityResponse, activitySignInRuleBean);
                        } else {
                            callback.onResult(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(null, null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }
}
