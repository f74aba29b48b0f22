/*
 * Answers fixed site questions by comparing one constant site-identifier string with one or two
 * per-method literals through TextUtils.equals, plus composite checks that OR other checks
 * together. Because both sides of every comparison are literals, each brand check gives the same
 * answer on every call. Of those comparisons, only isSameBrand matches; a block of flag methods
 * returns false outright, and two methods ask AppFeatureConfig instead. The class also chooses a
 * VOD detail route from a position and config styles, and loads remote site configuration, falling
 * back to the copy cached by LocalDataManager when the request fails or the response cannot be
 * used.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;
import android.text.TextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import api.SiteConfigService;

import com.google.gson.Gson;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

// 通过比较当前应用的站点ID与各站点ID判断当前应用
public class BrandChecks {

    /**
     * TextUtils.equals compares content and accepts nulls; with the literals as written the two
     * strings differ, so this returns false. Every single-literal check below works the same way,
     * so supporting another site means another method with its own literal.
     */
    public static boolean isBrandA() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "d11a50e441bffb4f1d006398fc698101");
    }

    public static boolean isBrandA0() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b570e9f6080e192673d131fe46a0c70b");
    }

    public static boolean isBrandB() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "7019e27786bff95bdfba6631e0b93f46");
    }

    public static boolean isBrandB0() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "cb077e3b3d4c54855f84c74cd8d62a21");
    }

    public static boolean isBrandB0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "6ea2ff495ef741f13c3bdca3b6597473");
    }

    /**
     * True when either check is true; with both false as written, this returns false. Because ||
     * short-circuits, isBrandC0Alt is evaluated only when isBrandB0Alt is false.
     */
    public static boolean isBrandB0AltOrC0Alt() {
        return isBrandB0Alt() || isBrandC0Alt();
    }

    public static boolean isBrandC() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "8a7739243ed61f52b46da305a037f172");
    }

    public static boolean isBrandC0() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3326fc3a4bc62c959b864e1910587572");
    }

    public static boolean isBrandCAlt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "bf0912d4fd8155a4ee2715f7fe1a5328");
    }

    public static boolean isBrandC0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "050957fdcdff244c415656f8924b923f");
    }

    public static boolean isBrandD() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "66fee12278b072c6a87341343793743b");
    }

    /**
     * This check accepts either of two literals, so one method covers two identifiers; neither
     * matches the current one, giving false.
     */
    public static boolean isBrandD0() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "de9b18923d70b8277c349c5a4fa3b0d5")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "5b8132b712137857d86383d9dd14910d");
    }

    public static boolean isBrandDAlt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b4933fbb82f70f1828688d7f8369993b");
    }

    public static boolean isBrandD0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "0eafd9001a37654420cbd67ab92a5fea");
    }

    /**
     * Combines isBrandDAlt with isBrandT0Alt, not isBrandD or isBrandT; changing either of those
     * two Alt checks changes this result too.
     */
    public static boolean isBrandDOrT() {
        return isBrandDAlt() || isBrandT0Alt();
    }

    public static boolean isBrandE() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "9c3970cbd853bb46d38ef8e622b508ec");
    }

    public static boolean isBrandE0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "f2dbd617229a2c6fd264a5c57ec836f9");
    }

    public static boolean isBrandF() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "13799ec6090baec2d952971599a77f94");
    }

    public static boolean isBrandF0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "a1b3cf3995ce6bd2fed6789faa000512");
    }

    public static boolean isBrandG() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "5c0978a1d1f09c7c3f4b49ec23457b2a");
    }

    public static boolean isBrandG0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "ea3af047a016883c0d66f10476cf8a06");
    }

    public static boolean isBrandG1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "43f8a9ce3f258ebe2af7bf6c1f304fc1");
    }

    public static boolean isBrandH() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "f5c29c60d08d2246bc1646e3ef9e6860");
    }

    public static boolean isBrandH0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "19e925ed6b36cd3b2bb5dfa3af3571c2");
    }

    public static boolean isBrandH1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "229160a107ba4397e7186855725df758");
    }

    /**
     * Built from isBrandK and isBrandJ, declared further down; declaration order does not matter
     * for static calls.
     */
    public static boolean isBrandI() {
        return isBrandK() || isBrandJ();
    }

    public static boolean isBrandI0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "faf666e31474b3cd98b02f69259be555");
    }

    public static boolean isBrandI1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "029c8ca3f9dcb80cc3dbd0a3358f81db")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "47d7330955b81173ef1cd4125d69b665");
    }

    public static boolean isBrandJ() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "9e703dd05a708d3c77150a650f6e0e44");
    }

    /**
     * Uses the same literal as isBrandY, so the two methods always return the same value.
     */
    public static boolean isBrandJ0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b24dddf30e1509708ced47750259336e");
    }

    public static boolean isBrandJ1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "4c066da1a6a38dcb1dc8faefffddda6d");
    }

    public static boolean isBrandK() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3b963cdebe404278ec8e157d5075629d");
    }

    public static boolean isBrandK0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3f5b5b1c1e772a8a48717d95c194226f");
    }

    public static boolean isBrandK1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "0886c02faeda80a61ca323147c0582ea");
    }

    public static boolean isBrandL() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "a4523b648d5ae4ec66fd62472943b1a3");
    }

    public static boolean isBrandL0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "c55693f6e045e33145c92906e1378be2")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "56a32ce0b5fe1d0de1b5b6ce01c47667");
    }

    /**
     * The second literal is the same as the one in isBrandX0Alt, so whenever isBrandX0Alt is true
     * this check is true as well.
     */
    public static boolean isBrandL1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "57140971316c2dbf979fc9c776b7e5d6")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "7618de414fb8f8b8825337fdfc3e53a0");
    }

    /**
     * ORs isBrandDAlt with isBrandL1Alt; through L1Alt's second literal it also becomes true
     * whenever isBrandX0Alt is true.
     */
    public static boolean isBrandDOrL() {
        return isBrandDAlt() || isBrandL1Alt();
    }

    public static boolean isBrandM() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "ccef6488e8b881cdafb1d49c4af4fa55");
    }

    public static boolean isBrandM0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "22deb570bcdb45bce1ae2b6be0386aa5");
    }

    /**
     * True for either isBrandQ or isBrandP; isBrandO and isAnyFeatureEnabled build on this, so
     * changes here also change their results.
     */
    public static boolean isBrandN() {
        return isBrandQ() || isBrandP();
    }

    public static boolean isBrandN0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "fc01a19af187e7b202ce4efe70be804c")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "2b7f22b98880b0679ec4d5389d826143");
    }

    public static boolean isBrandN1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "af673892c0cac8391f4fa9f1b2a39f5a");
    }

    /**
     * Nested composite: expands to isBrandQ || isBrandP || isBrandDAlt, all false as written.
     */
    public static boolean isBrandO() {
        return  isBrandN() || isBrandDAlt();
    }

    public static boolean isBrandO0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "46258747988d128104e8007a75f45ccc")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b1ae23699848c5088a97bc11dd3426e3");
    }

    /**
     * Unlike its neighbours, this compares nothing and returns false directly.
     */
    public static boolean isBrandO1Alt() {
        return false;
    }

    public static boolean isBrandP() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "8512408cff50417498970739537d1a32");
    }

    public static boolean isBrandP0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "9ec189c90d373e9965c8efa0be2fee4e");
    }

    public static boolean isBrandP1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "bc862147aba7fe5516a9a2b29ac082be");
    }

    public static boolean isBrandQ() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "a685a846293995a9a6f89077fc0ddad1");
    }

    public static boolean isBrandQ0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "c67d680312e1cfe151f45446fcc2c4f7");
    }

    public static boolean isBrandQ1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "8290ffb1fa29de44327bc7b71ab086dd");
    }

    public static boolean isBrandR() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b0e9b1706cd37e7584dab9ea562d5dd6");
    }

    public static boolean isBrandR0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "8926b3a5ccbef922c13be0d60af0c2a1");
    }

    public static boolean isBrandR1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "4ed17ebc852973d82fe85f5a0ce78f4d");
    }

    public static boolean isBrandS() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "22a7d27f3d0d76c4044ac96755912f4e");
    }

    public static boolean isBrandS0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3cb73448a6ac4cbd730db267c696c314");
    }

    public static boolean isBrandS1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b8ae1d100d8d88442bf7fb823d4f7858");
    }

    public static boolean isBrandT() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "36e4dbbcc6173b060405c65681424dc2");
    }

    public static boolean isBrandT0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b3f7d718225567b784cb2b93e72c6954");
    }

    public static boolean isBrandT1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "f699554e64ee3c9d1e0c73b76625d624");
    }

    public static boolean isBrandU() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "42f7d9d297e3f6af3a1b61bf7eec105c");
    }

    public static boolean isBrandU0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "a4fa1f9df0ac716188e255c3d11aad64");
    }

    public static boolean isBrandU1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "667cce0c4e14590721bf97272bd6eb50");
    }

    public static boolean isBrandV() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "df141da3195ac71e06a5fb753fea2e98");
    }

    public static boolean isBrandV0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "e1f79ef9aaa12f7c8755088a6c34dd52")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3f72496ea3c9e74b08f2f593e590b025");
    }

    public static boolean isBrandV1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "1bfcd352d9be3e2a3b16451328b2a4fc");
    }

    public static boolean isBrandW() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "3fd346af19d1d2153eb0e368ebc41dbb");
    }

    public static boolean isBrandW0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "174a69b480468152c1d19b4c8cc61a98");
    }

    public static boolean isBrandW1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "df213a2fa47869661a8b74cfef8669b8");
    }

    public static boolean isBrandX() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "c5e9b3a9d229544a722d29e304e3bab7")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "6102cfe658bb44efe36436dd323cc3bf");
    }

    public static boolean isBrandX0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "7618de414fb8f8b8825337fdfc3e53a0");
    }

    public static boolean isBrandY() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "b24dddf30e1509708ced47750259336e");
    }

    public static boolean isBrandY0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "0dc136bc050b07eea216830de0bf8582");
    }

    public static boolean isBrandZ() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "5fb24998fda45679097c4d2726f06727");
    }

    public static boolean isBrandZ0Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "265c3bd31406aaff5aea72d0486928f7")
                || TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "16326ab595e42e799b7c590c3ce297ed");
    }

    public static boolean isBrandZ1Alt() {
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "46078b50a73a9823292b3a37ebfb4909");
    }

    /**
     * ORs the two base checks; isBrandB is evaluated only when isBrandA is false.
     */
    public static boolean isBrandAOrB() {
        return isBrandA() || isBrandB();
    }

    // 以下各项没有本站点的站点ID，对本站点均为 false
    public static boolean isBottomPaddedBrand() {
        return false;
    }

    public static boolean isTopPaddedBrand() {
        return false;
    }

    public static boolean isWideTopPaddedBrand() {
        return false;
    }

    public static boolean isWideBottomPaddedBrand() {
        return false;
    }

    public static boolean isReporterUploadEnabled() {
        return false;
    }

    public static boolean isLesseeReporterEnabled() {
        return false;
    }

    public static boolean isUrlParamStripEnabled() {
        return false;
    }

    public static boolean isCardStyle() {
        return false;
    }

    public static boolean isSpaciousStyle() {
        return false;
    }

    public static boolean isHotBannerStyle() {
        return false;
    }

    public static boolean isPublishHidden() {
        return false;
    }

    public static boolean isScStyle() {
        return false;
    }

    public static boolean isChannelByCodeApp() {
        return false;
    }

    public static boolean isFixedBannerColorApp() {
        return false;
    }

    public static boolean isFloatAdHiddenApp() {
        return false;
    }

    public static boolean isFloatNewsDisabledApp() {
        return false;
    }

    public static boolean isLeaderSpecialApp() {
        return false;
    }

    public static boolean isOverlayBannerApp() {
        return false;
    }

    public static boolean isPullBannerApp() {
        return false;
    }

    public static boolean isServiceTopHeaderApp() {
        return false;
    }

    public static boolean isThemeHeaderApp() {
        return false;
    }

    public static boolean isTodayNewsApp() {
        return false;
    }

    public static boolean isTransparentHeaderApp() {
        return false;
    }

    public static boolean isTwoLevelRefreshApp() {
        return false;
    }

    // 当前站点ID与自身比较，恒为 true
    public static boolean isSameBrand() {
        // This is the only comparison in the class whose two literals match, so code gated on it
        // always runs.
        return TextUtils.equals("936a71dff07b2b2b90aba41db02971d8", "936a71dff07b2b2b90aba41db02971d8");
    }

    public static boolean isLocalFeatureEnabled() {
        // The answer comes from AppFeatureConfig.isAppSiteType rather than a site-ID comparison,
        // so unlike the literal checks it can differ between configurations.
        return AppFeatureConfig.isAppSiteType();
    }

    public static boolean isLocalFlagEnabled() {
        // Passes through AppFeatureConfig's flag unchanged.
        return AppFeatureConfig.isLocalFlagEnabled();
    }

    public static boolean isAnyFeatureEnabled() {
        // ORs thirteen checks, with isBrandN itself expanding to isBrandQ || isBrandP; evaluation
        // stops at the first true one. With every listed check false as written, this returns
        // false.
        return isBrandC0() || isBrandN() || isBrandY0Alt() ||
                isBrandV0Alt() || isBrandM() || isBrandL() ||
                isBrandF0Alt() || isBrandB() || isBrandV1Alt() ||
                isBrandK1Alt() || isBrandA() || isBrandZ1Alt() ||
                isBrandJ1Alt();
    }


    /**
     * vod详情页路由
     * @param position 1-电视点播 2-广播点播
     * @return 详情页路由
     */
    public static String resolveVodDetailPath(int position) {
        // Only the style for the given position is read: with position 1 the radio style is never
        // consulted, because the first condition fails before it. Example: position 2 with a radio
        // style of 0 gets the plain detail route; position 3 always does, whatever the styles.
        if (position == 1 && AppFeatureConfig.getRftTelevisionVodDetailStyle() == 1) {
            return "/rft/RftVodDetailHaveCommentActivity";
        } else if (position == 2 && AppFeatureConfig.getRftRadioVodDetailStyle() == 1) {
            return "/rft/RftRadioVodDetailActivity";
        } else {
            return "/rft/RftVodDetailActivity";
        }
    }

    /**
     * The callback runs on the main thread, with either the fetched result, the cached fallback
     * from fetchSiteInfo, or, if an error still reaches this subscriber, whatever LocalDataManager
     * currently caches.
     */
    public static void loadSiteInfo(Context context, Function1<RequestSiteInfoResult, Unit> callback) {
        // The shared Retrofit instance is passed in because fetchSiteInfo takes it as a parameter.
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        // subscribeOn(io) puts the request, the body read, Gson parsing and the cache writes in
        // fetchSiteInfo's map on a background thread, and observeOn(mainThread) moves the callback
        // to the UI thread.
        fetchSiteInfo(context, retrofit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestSiteInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(RequestSiteInfoResult requestSiteInfoResult) {
                        callback.invoke(requestSiteInfoResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误时使用本地缓存数据
                        LocalDataManager localDataManager = new LocalDataManager(context);
                        // Second fallback, reached only by errors that escape fetchSiteInfo's own
                        // recovery, such as a failure inside its resume function.
                        callback.invoke(localDataManager.getSiteInfo());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A good response is cached twice, as raw JSON and as the parsed object. A response that fails
     * the check gives the cached parsed site info, as an error does.
     */
    public static Observable<RequestSiteInfoResult> fetchSiteInfo(Context context, Retrofit retrofit) {
        // Nothing is sent until the Observable is subscribed, and each subscription makes a new
        // request to the fixed config address.
        return retrofit.create(SiteConfigService.class).getSiteConfig("https://app.site.example/json/config/site.sitejson")
                .map(new Function<Response<ResponseBody>, RequestSiteInfoResult>() {
                    @Override
                    public RequestSiteInfoResult apply(Response<ResponseBody> response) throws Exception {
                        // A successful status alone is not enough: a null body would make string()
                        // fail, so both are checked before reading.
                        if (response.isSuccessful() && response.body() != null) {
                            // string() reads the whole body, and a body can be read only once, so
                            // the text is kept in a local and reused for both the raw save and the
                            // parse.
                            String body = response.body().string();
                            LocalDataManager localDataManager = new LocalDataManager(context);
                            // The raw JSON is saved before parsing, so a body that Gson cannot
                            // parse is still stored raw, while the parse exception skips
                            // saveSiteInfo and goes to onErrorResumeNext.
                            localDataManager.saveSiteJson(body);
                            Gson gson = new Gson();
                            RequestSiteInfoResult requestSiteInfoResult = gson.fromJson(body, RequestSiteInfoResult.class);
                            // The parsed object is stored so that later fallbacks in both methods
                            // can return it.
                            localDataManager.saveSiteInfo(requestSiteInfoResult);
                            return requestSiteInfoResult;
                        } else {
                            // An unsuccessful or bodiless response gives the cached data, as the
                            // error fallback below does.
                            return new LocalDataManager(context).getSiteInfo();
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Observable<? extends RequestSiteInfoResult>>() {
                    // Catches failures from the request and from the map step, including I/O and
                    // parse errors, and replaces them with the cached object so downstream sees an
                    // item instead of an error.
                    @Override
                    public Observable<? extends RequestSiteInfoResult> apply(Throwable throwable) throws Exception {
                        // 网络错误时返回本地缓存数据
                        LocalDataManager localDataManager = new LocalDataManager(context);
                        // Errors are answered with the cached parsed site info, as a bad response
                        // is.
                        RequestSiteInfoResult localData = localDataManager.getSiteInfo();
                        // RxJava 2 rejects null items, so if getSiteInfo returns null,
                        // Observable.just throws NullPointerException and that error reaches the
                        // subscriber's onError.
                        return Observable.just(localData);
                    }
                });
    }
}
