/*
 * Carries callbacks from the floating player bar: attach, start, bring to front, close and next.
 */
package floatwindow;

/**
 * 悬浮播放条的按钮回调
 */
public interface FloatListener {

    void onAttach();

    void onClickStart();

    /**
     * 点击悬浮条：回到应用
     */
    void onBringToFront();

    void close();

    void next();
}
