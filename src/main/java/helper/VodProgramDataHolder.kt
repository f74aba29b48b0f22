/*
 * Process-wide mutable list shared between screens; it starts empty and is replaced by assignment.
 */
package helper

import com.dravator.basic.dao.model.response.rtf.VodProgramBean

/**
 * 在节目行和“更多节目”页之间传递分集列表
 */
object VodProgramDataHolder {
    var list: List<VodProgramBean> = ArrayList()
}
