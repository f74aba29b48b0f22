/*
 * Bottom action sheet built from a configuration object, a DialogFragment that shows it and a
 * plain RecyclerView adapter. ActionSheetDialog holds the items and listeners. show creates a
 * fresh SheetFragment that reads them through its owner reference, so items added later appear
 * after refresh, and a listener replaced later is the one called on click. A click marks the sheet
 * as clicked, calls the item listener and dismisses, which keeps the cancel and dismiss callbacks
 * from firing.
 */
package net.dravator.miniprogram

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

typealias MenuItemClickListener = ActionSheetDialog.OnItemClickListener

/** 底部菜单的一项 */
class ActionSheetItem(val title: String)

/** 底部菜单的列表，点击回调的第一个参数 */
class ActionSheetAdapter(val items: List<ActionSheetItem>, private val onClick: (ActionSheetAdapter, View, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.BLACK)
            minHeight = WindowUtils.dpToPx(parent.context, 50f)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].title
        // adapterPosition is read at click time, so rows shifted by an insert report their current
        // position.
        holder.itemView.setOnClickListener { onClick(this, it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}

/**
 * 底部菜单：设置菜单项与监听后 show。点击一项时调用点击监听（点击时读取）后关闭；
 * 未点击而关闭时才调用 onDismiss / onCancelListener
 */
class ActionSheetDialog {
    fun interface OnItemClickListener {
        fun onItemClick(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int)
    }

    var dialogTag: String? = null
    var hostFragmentManager: FragmentManager? = null
    var items: MutableList<ActionSheetItem>? = null
    var mode: Int = 0
    var isCancelable: Boolean = true
    var isCanceledOnTouchOutside: Boolean = true
    var onItemClickListener: OnItemClickListener? = null
    var onDismiss: ((DialogInterface) -> Unit)? = null
    var onCancelListener: DialogInterface.OnCancelListener? = null
    private var sheet: SheetFragment? = null

    fun show(fragmentManager: FragmentManager?, tag: String?) {
        sheet = SheetFragment().also {
            it.owner = this
            it.isCancelable = isCancelable
            // A null fragmentManager returns from show before sheet is assigned, so nothing is
            // shown and refresh keeps acting on any earlier sheet.
            it.show(fragmentManager ?: return, tag)
        }
    }

    /** 菜单项改变后刷新列表 */
    fun refresh() {
        // Does nothing until a sheet has created its list in onCreateDialog.
        sheet?.list?.adapter?.notifyDataSetChanged()
    }

    class SheetFragment : DialogFragment() {
        var owner: ActionSheetDialog? = null
        var list: RecyclerView? = null
        /**
         * Set on item click so the dismissal that follows is not reported to the cancel or dismiss
         * listeners.
         */
        private var clicked = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val recycler = RecyclerView(requireContext())
            recycler.setBackgroundColor(Color.WHITE)
            recycler.layoutManager = LinearLayoutManager(requireContext())
            // The adapter holds the same list object as owner.items, so additions to that list
            // show after refresh; null items give an empty sheet.
            recycler.adapter = ActionSheetAdapter(owner?.items ?: mutableListOf()) { adapter, view, position ->
                clicked = true
                owner?.onItemClickListener?.onItemClick(adapter, view, position)
                dismissAllowingStateLoss()
            }
            list = recycler
            return Dialog(requireContext()).apply {
                setContentView(recycler)
                setCanceledOnTouchOutside(owner?.isCanceledOnTouchOutside ?: true)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window?.setGravity(Gravity.BOTTOM)
            }
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            // A back press or outside tap cancels and then dismisses, so both listeners run; after
            // an item click neither runs.
            if (!clicked) owner?.onCancelListener?.onCancel(dialog)
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            if (!clicked) owner?.onDismiss?.invoke(dialog)
        }
    }
}
