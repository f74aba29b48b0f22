/*
 * ARouter provider contract to open a collaboration by room id or by custom title, and to set an
 * integer mode.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 协同办公
 **/

public interface CollaborativeService extends IProvider {
    void openCollaboration(Context mContext, String roomId);

    void openCollaborationWithTitle(Context context, String cusTomTitle);

    void setCollaborativeMode(int mode);

}
