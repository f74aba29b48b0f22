package com.alibaba.idst.nui;

/**
 * Stand-in for the Aliyun NUI SDK's speech engine (not served): the recogniser runs on the device,
 * and there is none on this host, so initialising it always fails with ERROR_NO_ENGINE. Only what
 * NuiSpeechClient calls.
 */
public class NativeNui {

    public static final int SUCCESS = 0;
    public static final int ERROR_NO_ENGINE = -1;

    /**
     * @param params the recognition parameters as JSON (app key, token, options)
     * @return SUCCESS, or an error code
     */
    public int initialize(String params) {
        return ERROR_NO_ENGINE;
    }
}
