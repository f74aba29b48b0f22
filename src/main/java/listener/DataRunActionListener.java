/*
 * Implements ActionListener and keeps the UrlFragment it is built with; it declares no other
 * members.
 */
package listener;

import com.dravator.basic.common.utils.ActionListener;
import com.dravator.basic.main.fragment.UrlFragment;

/**
 * 数据跑页面的统计行为监听，行为经该页面的网页转交
 */
public class DataRunActionListener implements ActionListener {

    private final UrlFragment fragment;

    public DataRunActionListener(UrlFragment fragment) {
        this.fragment = fragment;
    }
}
