/*
 * Handles the result of the more-programs page opened from the program row. On RESULT_OK with
 * data, it puts the list from VodProgramDataHolder into the row and records those programs as
 * loaded, then flags whether the picked item matches the current pid. It then defers a reselect,
 * snippet reload and scroll to the returned position.
 */
package rft.vod;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.dravator.basic.dao.model.response.rtf.VodProgramBean;

import helper.VodProgramDataHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MoreResultCallback implements Function1<ActivityResult, Unit> {
    private final VodProgramListHorFragment fragment;

    public MoreResultCallback(VodProgramListHorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                Intent data = result.getData();
                // The list comes back through VodProgramDataHolder, not the Intent; the page
                // reached comes in the Intent, and the row's next pull continues after it.
                // list.get(position) needs a non-empty list, and position defaults to 0.
                List<VodProgramBean> list = VodProgramDataHolder.INSTANCE.getList();
                fragment.programAdapter.setList(list);
                fragment.loadedPrograms.addAll(list);
                fragment.currentPageNum = data.getIntExtra("page_num", fragment.currentPageNum);
                int position = data.getIntExtra("position", 0);
                //如果Pid一样，说明点击的是同一个节目
                fragment.moreListClickSameProgram = TextUtils.equals(fragment.pid, list.get(position).getId());
                // post runs refreshAndScroll on a later main-thread pass, after the adapter has
                // taken the list just set.
                fragment.getBinding().programRecyclerview.post(() -> refreshAndScroll(position));
            }
        }
        return null;
    }

    /**
     * isMainListMode goes first so onItemSelected takes the main-list branch and sets pid.
     * refreshWithoutReset keeps that pid, where onRefresh would clear it, so requestSnippetList
     * asks for the new program's snippets.
     */
    public final void refreshAndScroll(int position) {
        fragment.isMainListMode = true;
        fragment.onItemSelected(fragment.programAdapter, position);
        fragment.getBinding().refreshLayout.resetNoMoreData();
        fragment.refreshWithoutReset(fragment.getBinding().refreshLayout);
        fragment.requestSnippetList();
        fragment.scrollProgramListTo(position);
    }
}
