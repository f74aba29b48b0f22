/*
 * Shows a horizontal row of VOD programs with the snippets of the selected program below (type 0),
 * or only a snippet list (other types). initBundle reads the arguments. getData fetches the detail
 * first when no programBean is present, and handleVodSnippetData continues to the program or
 * snippet request. The list handlers drop items already seen via loadedPrograms or
 * snippetPrograms, select the program matching pid and request its snippets. Each selection is
 * announced with a ChangeVodProgramEvent on EventBus, and isMainListMode decides which adapter a
 * selection or status update applies to. The program row pages with currentPageNum, while snippets
 * page with the inherited pageNum.
 */
package rft.vod;

import adapters.RftProgramVodListAdapter;
import adapters.RftVodSnippetAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.NumberFormatUtils;
import com.dravator.basic.core.base.ActivityStarter;
import com.dravator.basic.core.base.BaseFragment;
import com.dravator.basic.dao.logic.rtf.RequestVodProgramListLogic;
import com.dravator.basic.dao.logic.rtf.RequestVodProgramSnippetListLogic;
import com.dravator.basic.dao.model.events.ChangeVodProgramEvent;
import com.dravator.basic.dao.model.params.rft.VodIdParams;
import com.dravator.basic.dao.model.params.rft.VodProgramListParams;
import com.dravator.basic.dao.model.params.rft.VodSnippetListParams;
import com.dravator.basic.dao.model.response.rtf.RftProgramCommentResult;
import com.dravator.basic.dao.model.response.rtf.VodProgramBean;
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult;
import com.dravator.basic.dao.presenter.rtf.RftProgramVodListPresenter;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.wrapper.rtf.RftProgramVodListWrapper;
import com.dravator.basic.rft.R;
import com.dravator.basic.rft.activity.RftProgramMoreActivity;
import com.dravator.basic.rft.databinding.FragmentRftProgramVodListHorBinding;
import com.dravator.basic.rft.widget.CustomHorizontalFooter;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import decoration.HorizontalItemDecoration;

import ok.AdvertRouter;
import helper.VodProgramDataHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

@Route(path = "/rft/RftProgramVodListHorFragment")
public class VodProgramListHorFragment extends BaseFragment<FragmentRftProgramVodListHorBinding>
        implements RftProgramVodListWrapper.View {


    /**
     * 0 shows the program row plus snippets, and any other value hides the row;
     * handleVodProgramSnippetList and onItemSelected test specifically for 1.
     */
    public int type;
    /**
     * Sent with both list requests and in every ChangeVodProgramEvent, and passed to the more page
     * as channelId.
     */
    public String programId;
    /**
     * Id of the selected program in the row. When empty, selectProgramFromList picks the first
     * item. onRefresh clears it, and every main-list selection overwrites it.
     */
    public String pid;
    /**
     * Snippet to select in showSnippetList, and the id looked up by requestVodDetail when type
     * isn't 0.
     */
    public String snippetId;
    /**
     * When true, pull-to-refresh is enabled on the snippet list in type 0.
     */
    public boolean channelType;

    public RftProgramVodListWrapper.Presenter presenter;
    /**
     * Current program, from the bundle or the detail request; it is inserted at the head of a list
     * that lacks it.
     */
    public VodProgramBean programBean;
    /**
     * Snippets handed in under KEY_DATA. When non-empty, they are shown without a snippet request.
     */
    public ArrayList<VodProgramBean> programList;
    public RftProgramVodListAdapter programAdapter;

    /**
     * Programs already in the row; removeDuplicates uses it to drop repeats across pages, so
     * matching depends on VodProgramBean's equals and hashCode.
     */
    public Set<VodProgramBean> loadedPrograms = new HashSet<>();
    public Set<VodProgramBean> snippetPrograms = new HashSet<>();
    /**
     * Set by MoreResultCallback, carried by the next event from onItemSelected, then cleared.
     */
    public boolean moreListClickSameProgram;

    public int currentPageNum = 1; // 僅programAdapter用到，即，列表有翻页

    //点击切换的模式，主列表可以一直切换，子列表返回到新闻选集页面来切换
    public boolean isMainListMode = false;
    //主列表中上一次选中的位置
    public int lastClickedIndex = 0;
    /**
     * An empty first page clears the row, posts a null-program event and shows the empty view. An
     * empty later page changes nothing. A non-empty first page replaces the row and selects, and
     * later pages append.
     */
    @Override
    public void handleVodProgramList(VodProgramListResult result) {
        emptyLoad.showContent();
        viewBinding.refreshLayoutWhole.refreshComplete();
        finishRefreshLayout();
        List<VodProgramBean> list = result.getList();
        if (list == null || list.isEmpty()) {
            if (currentPageNum == 1) {
                EventBus.getDefault().post(new ChangeVodProgramEvent(null, programId, this));
                programAdapter.setList(new ArrayList<VodProgramBean>());
                if (programAdapter.getItemCount() == 0) {
                    emptyLoad.showEmpty();
                }
            }
            return;
        }
        // Filters the list in place. For example, if page 2 returns A and B and A was on page 1,
        // only B is appended.
        removeDuplicates(loadedPrograms, currentPageNum == 1, list);
        if (currentPageNum == 1) {
            programAdapter.setList(list);
            selectProgramFromList(list);
        } else {
            programAdapter.addData(list);
        }
    }

    /**
     * With no pid, the first item is chosen. Otherwise the item whose id equals pid is chosen. If
     * none matches, programBean is inserted at the head and chosen, which only happens when it has
     * an id.
     */
    public final void selectProgramFromList(List<VodProgramBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(pid)) {
            // 默认选中第一个
            VodProgramBean programBean = list.get(0);
            if (programBean != null) {
                selectAndRequestSnippets(programBean);
                EventBus.getDefault().post(new ChangeVodProgramEvent(programBean, programId, this));
                scrollProgramListTo(0);
            }
        } else {
            int selectPosition = -1;
            // 当前节目id不为null，找到选中的item
            for (int i = 0; i < list.size(); i++) {
                VodProgramBean programBean = list.get(i);
                if (programBean != null && NumberFormatUtils.isEqual(pid, programBean.getId())) {
                    selectPosition = i;
                    EventBus.getDefault().post(new ChangeVodProgramEvent(programBean, programId, true, this));
                    selectAndRequestSnippets(programBean);
                    scrollProgramListTo(selectPosition);
                    break;
                }
            }
            if (selectPosition < 0) {
                // 当前节目不在列表中，手动将当前节目填充到列表中并选中
                if (programBean != null && !NumberFormatUtils.isEmpty(programBean.getId())) {
                    // Putting the program at position 0 lets the following scrollProgramListTo(0)
                    // bring it into view.
                    programAdapter.addData(0, programBean);
                    if (loadedPrograms == null) {
                        loadedPrograms = new HashSet<>();
                    }
                    loadedPrograms.add(programBean);
                    EventBus.getDefault().post(new ChangeVodProgramEvent(programBean, programId, true, this));
                    selectAndRequestSnippets(programBean);
                    scrollProgramListTo(0);
                }
            }
        }
    }

    /**
     * pid must be set before requestSnippetList, because the request parameters read it.
     */
    public final void selectAndRequestSnippets(VodProgramBean bean) {
        bean.setSelect(true);
        pid = bean.getId();
        requestSnippetList();
    }

    /**
     * isRefresh separates a first snippet page from a load-more. An empty first page hides the
     * title and divider and clears the list, while an empty later page ends loading with
     * noMoreData.
     */
    @Override
    public void handleVodProgramSnippetList(VodProgramListResult result) {
        List<VodProgramBean> list = result.getList();
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                viewBinding.tvTitleSnippet.setVisibility(View.GONE);
                viewBinding.line1.setVisibility(View.GONE);
                adapter.setList(new ArrayList<>());
            } else {
                noMoreData(true);
            }
        } else {
            viewBinding.tvTitleSnippet.setVisibility(View.VISIBLE);
            viewBinding.line1.setVisibility(View.VISIBLE);
            removeDuplicates(snippetPrograms, isRefresh, list);
            if (isRefresh) {
                adapter.setList(list);
                if (type == 1) {
                    if (programList == null || programList.isEmpty()) {
                        this.programList = (ArrayList<VodProgramBean>) list;
                        // showSnippetList calls back into this handler with programList now
                        // filled, so this branch runs only once.
                        showSnippetList();
                    }
                }
            } else {
                adapter.addData(list);
            }
        }
        // Runs for every outcome, empty or not, so the loading indicator always stops.
        finishRefreshLayout();
    }

    /**
     * Detail result. After storing it, the handler routes the same way getData does once
     * programBean is known.
     */
    @Override
    public void handleVodSnippetData(VodProgramBean bean) {
        this.programBean = bean;
        if (type == 0) {
            requestProgramList();
        } else {
            if (programList == null || programList.isEmpty()) {
                requestSnippetList();
            } else {
                showSnippetList();
            }
        }
    }

    @Override
    public void handleAddProgramComment(BaseResponse response) {

    }

    @Override
    public void handleVodProgramCommentList(RftProgramCommentResult result) {

    }

    /**
     * The failed request is recognised by the logic class name the presenter reports.
     */
    @Override
    public void handleError(boolean isHandlerError, String logic, int code, String message) {
        if (TextUtils.equals(logic, RequestVodProgramListLogic.class.getName())) {
            viewBinding.refreshLayoutWhole.refreshComplete();
            // A later page keeps the loaded row and is asked for again on the next pull.
            if (currentPageNum > 1) currentPageNum--; else emptyLoad.showEmpty();
        } else if (TextUtils.equals(logic, RequestVodProgramSnippetListLogic.class.getName())) {
            finishRefreshLayout();
            // A later page keeps the loaded snippets and is asked for again on the next load-more.
            if (!isRefresh) {
                pageNum--;
                return;
            }
            // A failed first snippet page hides the title and empties the list.
            viewBinding.tvTitleSnippet.setVisibility(View.GONE);
            adapter.setList(new ArrayList<>());
        }
    }

    @Override
    public void setPresenter(RftProgramVodListWrapper.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Keys match those written by navigateFragment; page_num sets the starting snippet page.
     */
    @Override
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            programId = bundle.getString("programId");
            pid = bundle.getString("PID");
            snippetId = bundle.getString("snippetId");
            pageNum = bundle.getInt("page_num", 1);
            channelType = bundle.getBoolean("channel_type", false);
            programBean = bundle.getParcelable("programBean");
            programList = bundle.getParcelableArrayList("KEY_DATA");
        }
        super.initBundle(bundle);
    }

    /**
     * A presenter is built only if setPresenter didn't supply one, and it must exist before
     * getData issues requests.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (presenter == null) {
            presenter = new RftProgramVodListPresenter(context, this);
        }
        getData();
    }

    /**
     * programAdapter is created only here, for type 0, along with the row's load-more footer on
     * refreshLayoutWhole.
     */
    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (type == 0) {
            viewBinding.llProgram.setVisibility(View.VISIBLE);
            viewBinding.refreshLayoutWhole.setFooterView(new CustomHorizontalFooter(context));
            viewBinding.refreshLayoutWhole.setOnRefreshListener(new RefreshingListenerAdapter() {
                @Override
                public void onLoadingMore() {
                    // Advanced before the request; handleError steps it back if that page fails.
                    currentPageNum++;
                    requestProgramList();
                }
            });
            programAdapter = new RftProgramVodListAdapter(R.layout.layout_rft_program_vod_list_recy);
            programAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
                onRecommendClick(baseAdapter, view, position);
            });
            viewBinding.tvMore.setOnClickListener(view -> openMoreActivity(view));
            viewBinding.programRecyclerview.setAdapter(programAdapter);
            viewBinding.programRecyclerview.addItemDecoration(new HorizontalItemDecoration(context));
            refreshLayout.setEnableRefresh(channelType);
        } else {
            viewBinding.llProgram.setVisibility(View.GONE);
            viewBinding.tvTitleSnippet.setText(R.string.related_recommend);
        }
    }

    /**
     * 主列表点击：切换节目，刷新并请求选集列表
     */
    public final void onRecommendClick(BaseQuickAdapter baseAdapter, View view, int position) {
        isMainListMode = true;
        onItemSelected(baseAdapter, position);
        viewBinding.refreshLayout.resetNoMoreData();
        super.onRefresh(viewBinding.refreshLayout);
        requestSnippetList();
    }

    @Override
    public RecyclerView.ItemDecoration getDividerItemDecoration() {
        return new ItemDivider.Builder(context).drawable(R.drawable.shape_divider_small_gray)
                .size(com.blankj.utilcode.util.SizeUtils.dp2px(12f)).build();
    }

    @Override
    public BaseQuickAdapter getRecyclerAdapter() {
        return new RftVodSnippetAdapter();
    }

    /**
     * A tap in the snippet list clears isMainListMode, so onItemSelected takes its snippet branch;
     * in type 0, that opens the detail page.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        super.onItemClick(baseAdapter, view, position);
        isMainListMode = false;
        onItemSelected(baseAdapter, position);
    }

    /**
     * Requests the snippet page at pageNum, which handleError steps back if this load-more fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        requestSnippetList();
    }

    /**
     * Full reset: pid is cleared so the first program gets selected, paging restarts at 1, and
     * listeners are told nothing is selected before getData reloads.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        pid = null;
        currentPageNum = 1;
        EventBus.getDefault().post(new ChangeVodProgramEvent(null, programId, this));
        getData();
    }
    /**
     * Snippet taps switch the mode off, so returning to the page restores the default for the
     * type.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (type == 0) {
            isMainListMode = true;
        } else {
            isMainListMode = false;
        }
    }

    /**
     * Without programBean, only the detail is requested, and handleVodSnippetData issues the list
     * request when it arrives.
     */
    private void getData() {
        if (type == 0) {
            //主列表数据
            emptyLoad.showLoading();
            if (programBean == null) {
                requestVodDetail();
            } else {
                requestProgramList();
            }
        } else {
            //子列表数据
            if (programBean == null) {
                requestVodDetail();
            } else {
                if (programList == null || programList.isEmpty()) {
                    requestSnippetList();
                } else {
                    showSnippetList();
                }
            }
        }
    }

    /**
     * 请求当前点播的数据信息
     */
    public final void requestVodDetail() {
        // Type 0 looks up the selected program, and other types look up the snippet.
        VodIdParams params = new VodIdParams(type == 0 ? pid : snippetId);
        presenter.requestVodAndSnippetDetail(params);
    }

    private void requestProgramList() {
        VodProgramListParams params = new VodProgramListParams();
        params.setPageNum(currentPageNum);
        params.setPageSize(pageSize);
        params.setProgramId(programId);
        presenter.requestVodProgramList(params);
    }

    public final void requestSnippetList() {
        VodSnippetListParams params = new VodSnippetListParams();
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        params.setPid(pid);
        params.setProgramId(programId);
        presenter.requestVodProgramSnippetList(params);
    }

    /**
     * Removes from list every item already in the set and adds the rest, so repeats within one
     * page also go. For example, with the set holding A and no refresh, a list of A, B, B becomes
     * B and the set becomes A and B. A refresh empties the set first.
     */
    public void removeDuplicates(Set<VodProgramBean> loadedPrograms, boolean isRefresh, List<VodProgramBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (loadedPrograms == null) {
            loadedPrograms = new HashSet<>();
        }
        if (isRefresh) {
            loadedPrograms.clear();
        }
        Iterator<VodProgramBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            VodProgramBean program = iterator.next();
            if (loadedPrograms.contains(program)) {
                iterator.remove();
            } else {
                loadedPrograms.add(program);
            }
        }
    }

    /**
     * findViewByPosition returns null for a row not laid out, and then the scroll view stays put.
     * The selection is still posted.
     */
    public final void scrollToItemPosition(int selectPosition) {
        //按位置scrollview
        if (recyclerView.getLayoutManager() != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(selectPosition);
            if (view != null) {
                viewBinding.scrollView.scrollTo(0, view.getTop());
            }
        }
        //按位置选中播放UI
        recyclerView.post(() -> selectAdapterItem(selectPosition));
    }

    /**
     * Posted so the scroll happens after pending adapter changes are laid out.
     */
    public final void scrollProgramListTo(int selectPosition) {
        viewBinding.programRecyclerview.post(() -> scrollAndNotify(selectPosition));
    }

    /**
     * The notify is posted again so it reaches the row after scrollToPosition has moved it into
     * view.
     */
    public final void scrollAndNotify(int position) {
        viewBinding.programRecyclerview.scrollToPosition(position);
        viewBinding.programRecyclerview.post(() -> notifyItemChangedWithPayload(position));
    }

    /**
     * Payload 1 goes out when auto-play is on and 2 when it is off, the same pair
     * updateVideoStatus uses.
     */
    public final void notifyItemChangedWithPayload(int position) {
        if (AppFeatureConfig.isAutoPlay()) {
            programAdapter.notifyItemChanged(position, 1);
        } else {
            programAdapter.notifyItemChanged(position, 2);
        }
    }

    /**
     * Acts on the snippet adapter, not programAdapter.
     */
    public final void selectAdapterItem(int selectPosition) {
        onItemSelected(adapter, selectPosition);
    }
    /**
     * The row's current list goes through VodProgramDataHolder rather than the Intent. page_num
     * tells the more page where paging stands, and MoreResultCallback reads both back.
     */
    private void openMoreActivity(View view) {
        Intent intent = new Intent(context, RftProgramMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", programId);
        bundle.putInt("RTFType", 1);
        bundle.putInt("page_num", currentPageNum);
        VodProgramDataHolder.INSTANCE.setList(programAdapter.getData());
        intent.putExtras(bundle);
        ActivityStarter.startForResult(this, intent, new MoreResultCallback(this));
    }

    /**
     * Builds the fragment through the ARouter route with the keys initBundle reads; the cast needs
     * the route to resolve to this class.
     */
    public static VodProgramListHorFragment navigateFragment(String programId, String pid, String snippetId, boolean channelType,
                                                             int type, int pageNum, VodProgramBean vodProgramBean, ArrayList<VodProgramBean> programList) {
        return (VodProgramListHorFragment) ARouter.getInstance()
                .build("/rft/RftProgramVodListHorFragment")
                .withString("programId", programId)
                .withString("PID", pid)
                .withString("snippetId", snippetId)
                .withInt("type", type)
                .withInt("page_num", pageNum)
                .withBoolean("channel_type", channelType)
                .withParcelable("programBean", vodProgramBean)
                .withParcelableArrayList("KEY_DATA", programList)
                .navigation();
    }

    //显示传入的选集列表，并选中当前选集
    public final void showSnippetList() {
        // Selects snippetId in programList, which callers only pass when it is non-empty. For
        // example, a match at index 2 gives position 2. With no match, or an empty snippetId,
        // programBean is inserted at 0 and position is 0.
        int position = -1;
        if (!TextUtils.isEmpty(snippetId)) {
            // Every item is deselected during the search. If several ids match, the last one wins.
            for (int i = 0; i < programList.size(); i++) {
                VodProgramBean bean = programList.get(i);
                bean.setSelect(false);
                if (TextUtils.equals(snippetId, bean.getId())) {
                    position = i;
                }
            }
        }
        if (position < 0) {
            //列表中没有snippetId对应的选集，把当前节目补充到第一位
            position = 0;
            if (programBean != null) {
                programList.add(position, programBean);
                if (snippetPrograms == null) {
                    snippetPrograms = new HashSet<>();
                }
                // Recorded so this program counts as already loaded in the snippet de-duplication.
                snippetPrograms.add(programBean);
            }
        }
        VodProgramListResult result = new VodProgramListResult();
        result.setList(programList);
        handleVodProgramSnippetList(result);
        int finalPosition = position;
        // Posted so the rows exist before scrollToItemPosition looks them up.
        recyclerView.post(() -> scrollToItemPosition(finalPosition));
    }
    /**
     * 选中 recyclerview 中的 item
     */
    public final void onItemSelected(BaseQuickAdapter baseAdapter, int selectPosition) {
        // Deselects every other item. The selected one sets pid and lastClickedIndex in main-list
        // mode. In snippet mode with type 0 it opens the detail page and returns before the range
        // notify, and with type 1 it notifies lastClickedIndex.
        for (int i = 0; i < baseAdapter.getItemCount(); i++) {
            VodProgramBean programBean = (VodProgramBean) baseAdapter.getItem(i);
            if (selectPosition == i) {
                if (isMainListMode) {
                    pid = programBean.getId();
                    lastClickedIndex = i;

                } else {
                    if (type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("programId", programBean.getProgramId());
                        bundle.putString("PID", programBean.getPid());
                        bundle.putString("share_url", programBean.getShareUrl());
                        bundle.putString("snippetId", programBean.getId());
                        bundle.putInt("type", 1);
                        bundle.putInt("page_num", pageNum);
                        bundle.putParcelableArrayList("KEY_DATA", (ArrayList<? extends Parcelable>) baseAdapter.getData());
                        AdvertRouter.openPage("/rft/RftVodDetailHaveCommentActivity", bundle);
                        // Sends payload 2 to every row of the program row, since no row is marked
                        // playing.
                        updateVideoStatus(programAdapter, pid, false);
                        return;
                    }
                    if (AppFeatureConfig.isAutoPlay()) {
                        baseAdapter.notifyItemChanged(lastClickedIndex, 1);
                    } else {
                        baseAdapter.notifyItemChanged(lastClickedIndex, 2);
                    }
                }
                // Main-list taps and snippet taps in type 1 switch playback through the event;
                // snippet taps in type 0 never get here.
                if (isMainListMode || type == 1) {
                    if (!programBean.isSelect()) {
                        programBean.setSelect(true);
                        // The click is recorded only when the item was not already selected, so
                        // repeat taps on it add nothing.
                        AppStatisticUtils.getInstance().addClickRecord(programBean.getId(), String.valueOf(26));
                    }

                    // 切换vod
                    ChangeVodProgramEvent event = new ChangeVodProgramEvent(programBean, programId, this);
                    event.setMoreListClickSameProgram(moreListClickSameProgram);
                    EventBus.getDefault().post(event);
                    // The flag is cleared right after posting, so it is carried by one event only.
                    moreListClickSameProgram = false;
                }
            } else {
                programBean.setSelect(false);
            }
        }
        baseAdapter.notifyItemRangeChanged(0, baseAdapter.getItemCount(), 0);
    }
    /**
     * Updates the program row in main-list mode, and otherwise the snippet list.
     */
    public void setVideoListStatus(String id, boolean select) {
        if (isMainListMode) {
            updateVideoStatus(programAdapter, id, select);
        } else {
            updateVideoStatus(adapter, id, select);
        }
    }
    /**
     * For example, with id 7 and select true, the row with id 7 gets payload 1 and every other row
     * gets 2. With select false, every row gets 2.
     */
    public final void updateVideoStatus(BaseQuickAdapter adapter, String id, boolean select){
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                VodProgramBean programBean = (VodProgramBean) adapter.getItem(i);
                if (TextUtils.equals(programBean.getId(), id)) {
                    adapter.notifyItemChanged(i, select ? 1 : 2);
                } else {
                    adapter.notifyItemChanged(i, 2);
                }
            }
        }
    }

    /**
     * Package-private so that MoreResultCallback can reach the views.
     */
    FragmentRftProgramVodListHorBinding getBinding() {
        return viewBinding;
    }

    // 只执行父类的刷新，不重置当前节目
    void refreshWithoutReset(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
    }

}
