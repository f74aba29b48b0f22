/*
 * Sign-in activity rule: the rule id plus share info whose sceneList holds the scenes, each
 * identified only by a code string.
 */
package com.dravator.basic.dao.model.response.user;

import java.util.List;

/**
 * 签到活动规则；shareInfo.sceneList 为投放的场景
 */
public class ActivitySignInRuleBean {

    private String id;
    private ShareInfoBean shareInfo;

    public String getId() {
        return id;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public static class ShareInfoBean {
        /**
         * May be null or empty when no scenes are set; getSceneList returns it unchanged.
         */
        private List<SceneBean> sceneList;

        public List<SceneBean> getSceneList() {
            return sceneList;
        }
    }

    public static class SceneBean {
        /**
         * The scene code callers match against.
         */
        private String code;

        public String getCode() {
            return code;
        }
    }
}
