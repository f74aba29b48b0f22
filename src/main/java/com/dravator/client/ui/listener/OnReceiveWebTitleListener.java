/*
 * AbsClientActivity implements this to show the title in its title bar.
 */
package com.dravator.client.ui.listener;

/**
 * 收到网页标题
 */
public interface OnReceiveWebTitleListener {

    void onReceiveTitle(String title);
}
