/*
 * Result of awarding points. All four fields are read-only.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 加积分的结果：任务码、所加积分、power（1 为当天还可再加）与服务端时间（yyyy-MM-dd HH:mm:ss）
 */
public class AddIntegralResponse {

    private String code;
    private int integral;
    /**
     * A plain int flag; only 1 carries meaning.
     */
    private int power;
    /**
     * Kept as text; any parsing is left to the caller.
     */
    private String time;

    public String getCode() {
        return code;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPower() {
        return power;
    }

    public String getTime() {
        return time;
    }
}
