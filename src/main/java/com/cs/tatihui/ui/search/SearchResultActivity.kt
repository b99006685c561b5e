/*
 * Shows server search results in a paged grid that is reloaded whenever the keyword or the sort
 * order changes. init reads "keywords", "name" and "id" from the launching bundle, builds the
 * adapter and layout manager, then schedules the first refresh. getData posts keys, the page
 * values and sort, and passes the data on only when the response code is "200". xlSortMethod and
 * the search actions change the shared fields keys and sort first and then call refresh. The
 * checkbox switches between one and two columns without a new request.
 */
package com.cs.tatihui.ui.search

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.SearchResultEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.search.adapter.SearchResultAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.views.DrawableRadioButton

import kotterknife.bindView

class SearchResultActivity : BaseRefreshActivity<SearchResultEntity, SearchResultAdapter>(), BaseQuickAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        TextView.OnEditorActionListener {

    private val back: AppCompatImageView by bindView(R.id.back)
    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val etSearch: AppCompatEditText by bindView(R.id.et_search)
    private val llTop: LinearLayout by bindView(R.id.ll_top)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    private val drbZh: DrawableRadioButton by bindView(R.id.drb_zh)
    private val drbXl: DrawableRadioButton by bindView(R.id.drb_xl)
    private val cbQh: CheckBox by bindView(R.id.cb_qh)
    private val rgGroup: RadioGroup by bindView(R.id.rg_group)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)
    /**
     * Null when the bundle has no "keywords" entry. The search button and the keyboard action
     * replace it with the edit field text.
     */
    private var keys: String? = ""
    /**
     * The sales direction the next sales tap will apply: 1 gives sort 1, 2 gives sort 2. It flips
     * on each sales tap.
     */
    private var xlSort = 1
    private var sort = 0//0 综合 1 升序 2降序

    override fun getLayout(): Any = R.layout.activity_search_result

    override fun getRecycle(): RecyclerView = recyclerView

    override fun getRefreshView(): SmartRefreshLayout = refresh

    /**
     * Created in init. initRecycle dereferences it with !!, so initRecycle must not run before it
     * is set.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = bundle.getString("name", "搜索")
        setTopMargin(icTitle)
        adapter = SearchResultAdapter(list)
        adapter.setOnItemClickListener(this)
        gridLayoutManager = GridLayoutManager(_activity, 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        // Set before the listener is attached below, so this starting state does not trigger
        // onCheckedChanged. The initRecycle call then applies the one-column layout directly.
        cbQh.isChecked = true
        initRecycle()
        addRefresh()
        addLoadMore(LIMMIT)
        cbQh.setOnCheckedChangeListener(this)
        keys = bundle.getString("keywords")
        etSearch.setText(keys)
        etSearch.setOnEditorActionListener(this)

        // The first load is delayed 500 ms instead of running inside init. keys is already set by
        // the time it runs.
        Handler().postDelayed({
            refresh()
        }, 500)


    }

    @OnClick(R.id.tv_search, R.id.drb_xl, R.id.drb_zh)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.drb_xl -> {
                xlSortMethod(2)
            }
            R.id.drb_zh -> {
                xlSortMethod(1)
            }
            R.id.tv_search -> {
                keys = etSearch.text.toString()
                refresh()
            }
        }
    }

    /**
     * Called from init and on every checkbox change. It redraws items already in list and sends no
     * request.
     */
    private fun initRecycle() {
        if (cbQh.isChecked) {
            // Checked gives one column with item type 1, unchecked gives two columns with type 2;
            // the adapter type and the span count must change together.
            gridLayoutManager!!.spanCount = 1
            adapter.setType(1)
        } else {
            gridLayoutManager!!.spanCount = 2
            adapter.setType(2)
        }
        // Only rows already in list are rebound, so with an empty list the range is zero.
        adapter.notifyItemRangeChanged(0, list.size)
    }

    /**
     * When the launching bundle has no "id", as when started from SearchActivity, goods_class_id
     * gets null from getString.
     */
    override fun getData() {
        OkGo.post<LzyResponse<List<SearchResultEntity>>>(Url.SEARCH)
                .tag(this)
                .params("keywords", keys)
                .params("page", PAGENUM)
                .params("pagenum", LIMMIT)
                .params("sale_volume", sort) //销量搜索 0 综合，1 升序，2 降序
                .params("goods_class_id", bundle.getString("id"))
                .execute(object : DialogCallback<LzyResponse<List<SearchResultEntity>>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<LzyResponse<List<SearchResultEntity>>>?) {
                        // For any other code onRequestSuccess is not called, so the shown list
                        // stays as it was.
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        }
                    }
                })


    }

    /**
     * 销量排序
     */
    private fun xlSortMethod(type: Int) {
        // type 1 selects the combined order and any other value selects the sales order. Example
        // from the start with xlSort 1: the first sales tap shows the _up icon, sets sort 1 and
        // xlSort 2. A second tap shows _down, sets sort 2 and xlSort 1. A combined tap sets sort 0
        // but leaves xlSort alone, so the next sales tap continues the alternation.
        var xlIcon: Drawable? = null
        val xlDrawables = drbXl.compoundDrawables
        var zhIcon: Drawable? = null
        val zhDrawables = drbZh.compoundDrawables
        if (type == 1) {
            xlIcon = ContextCompat.getDrawable(_activity, R.drawable.ic_sanjiao_2)
            zhIcon = ContextCompat.getDrawable(_activity, R.drawable.ic_sanjiao_blue)
            sort = 0
        } else {
            zhIcon = ContextCompat.getDrawable(_activity, R.drawable.ic_sanjiao)
            when (xlSort) {
                1 -> {
                    xlIcon = ContextCompat.getDrawable(_activity, R.drawable.ic_sanjiao_2_up)
                    xlSort = 2
                    sort = 1
                }
                2 -> {
                    xlIcon = ContextCompat.getDrawable(_activity, R.drawable.ic_sanjiao_2_down)
                    xlSort = 1
                    sort = 2
                }
            }

        }

        // setCompoundDrawables draws with the bounds it is given, so they are set from the minimum
        // size first. Only the right slot (index 2) is replaced; the other three are kept.
        xlIcon?.setBounds(0, 0, xlIcon.minimumWidth, xlIcon.minimumHeight)
        drbXl.setCompoundDrawables(xlDrawables[0], xlDrawables[1], xlIcon, xlDrawables[3])
        zhIcon?.setBounds(0, 0, zhIcon.minimumWidth, zhIcon.minimumHeight)
        drbZh.setCompoundDrawables(zhDrawables[0], zhDrawables[1], zhIcon, zhDrawables[3])
        // Every sort tap reloads, even a repeated combined tap.
        refresh()

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item id is passed as a string under "id".
        val entity = adapter!!.getItem(position) as SearchResultEntity
        var bundle = Bundle()
        bundle.putString("id", entity.id.toString())
        myStartActivity(ProductDetailsActivity::class.java,bundle)
    }

    /**
     * isChecked is ignored because initRecycle reads cbQh itself.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        initRecycle()

    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Fires on the send or done action, or on an Enter key press down.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
            keys = etSearch.text.toString()
            refresh()
        }
        // Returns true for any Enter key event, including the key-up, and false for IME actions
        // that arrive without an event.
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }

}
