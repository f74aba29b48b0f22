/*
 * A user's sign-in state in one activity: the activity and rule ids, days signed so far, and
 * whether today is already signed. All fields are read-only.
 */
package com.dravator.basic.dao.model.response.user;

/**
 * 用户在签到活动中的签到信息
 */
public class SignInActivityResponse {

    private String activityId;
    private String ruleId;
    private int signDays;
    private boolean todaySigned;

    public String getActivityId() {
        return activityId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getSignDays() {
        return signDays;
    }

    public boolean isTodaySigned() {
        return todaySigned;
    }
}
