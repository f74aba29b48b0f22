/*
 * Shows VodProgramDialog over an RtfRadioVodDetailActivity with a programme and a preselected
 * episode, and collects the beans reported to its listener in chosen. Programmes arrive 50 a page;
 * the second page adds 12, for 62. A failed later page keeps the list and leaves the empty layout
 * hidden. A failed first page shows the network error, and tapping the empty layout loads again
 * once the server is back.
 */
package vod;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.dao.model.response.rtf.VodProgramBean;
import com.dravator.basic.rft.R;
import com.dravator.basic.rft.RftTestBase;
import com.dravator.basic.rft.activity.RtfRadioVodDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VodProgramDialogTest extends RftTestBase {

    /**
     * Filled by the dialog's listener; each test instance starts with an empty list.
     */
    private final List<VodProgramBean> chosen = new ArrayList<>();

    private VodProgramDialog show() {
        FragmentActivity host = Robolectric.buildActivity(RtfRadioVodDetailActivity.class).setup().get();
        VodProgramDialog dialog = new VodProgramDialog();
        dialog.setProgramId("38cd433fa20640d79b3e633ac2d33545");
        dialog.setSelectedId("38cd433f-20240430");
        dialog.setOnDemandListener(new VodProgramDialog.OnDemandListener() {
            @Override
            public void onItemSelected(VodProgramBean bean) {
                chosen.add(bean);
            }
        });
        dialog.show(host.getSupportFragmentManager(), "vod");
        pass(1);
        return dialog;
    }

    @Test
    public void programsComeFiftyAPageAndATapReportsOne() {
        VodProgramDialog dialog = show();
        BaseQuickAdapter<?, ?> adapter = dialog.getVodAdapter();
        waitFor(() -> adapter.getItemCount() == 50);
        SmartRefreshLayout refresh = dialog.requireView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // 62 means the second page adds 12 to the first 50.
        waitFor(() -> adapter.getItemCount() == 62);

        // A tap reports the bean at that position through onItemSelected.
        adapter.getOnItemClickListener().onItemClick(adapter, refresh, 3);
        assertEquals("38cd433f-20240428", chosen.get(0).getId());

        server.stop();
        refresh.autoLoadMore();
        // Either a finishing state or None counts as the load having ended.
        waitFor(() -> refresh.getState().isFinishing || refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertEquals(62, adapter.getItemCount());
        // The list still holds items, so the failed page does not replace it with an error view.
        assertEquals(EmptyLayout.HIDE_LAYOUT, ((EmptyLayout) dialog.requireView().findViewById(R.id.empty_view)).getErrorState());
    }

    @Test
    public void aFailedFirstPageOffersATapToLoadAgain() throws Exception {
        // The port is kept before stopping, so the restarted server answers at the same address
        // the requests already use.
        int port = Uri.parse(server.address()).getPort();
        server.stop();
        VodProgramDialog dialog = show();
        EmptyLayout empty = dialog.requireView().findViewById(R.id.empty_view);
        waitFor(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR);

        server = StubServer.start(port);
        // Tapping the error view asks for the first page again.
        empty.performClick();
        waitFor(() -> dialog.getVodAdapter().getItemCount() == 50);
        assertEquals(EmptyLayout.HIDE_LAYOUT, empty.getErrorState());
    }
}
