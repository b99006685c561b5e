/*
 * Shows a category screen. One request fills a RadioGroup with top-level categories and loads a
 * header image. Checking a button calls getClassList with that button's cat_id, which posts to the
 * same endpoint and replaces the shared list the grid adapter displays. Tapping a grid item opens
 * SearchResultActivity with the item's id and name, and the search text opens it with no extras. A
 * non-200 reply or an error on the first load schedules another refresh.
 */
package com.cs.tatihui.ui.fragment.classification

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.ClassInficationEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.fragment.classification.adapter.FenLeiAdapter
import com.cs.tatihui.ui.search.SearchResultActivity
import com.cs.tatihui.view.FenLeiRadioButton
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.GlideUtils

import kotterknife.bindView

class FenLeiFragment :
    BaseRefreshFragment<ClassInficationEntity.Two, FenLeiAdapter>(),
    BaseQuickAdapter.OnItemClickListener,
    RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_fenlei_group)
    lateinit var group: RadioGroup
    @BindView(R.id.ll_search)
    lateinit var llSearch: LinearLayout

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    /**
     * Bound lazily through kotterknife rather than ButterKnife, and used only for the header image
     * from the first response.
     */
    private val ivTop by bindView<AppCompatImageView>(R.id.iv_top)

    override fun getLayout(): Int? {
        return R.layout.fragment_fenlei
    }

    /**
     * initRv attaches the check listener before refresh(), so a button checked while getData
     * builds the group already triggers getClassList.
     */
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(llSearch)
        initRv()
        refresh()
    }

    /**
     * No SmartRefreshLayout is used on this screen, so the base class gets null.
     */
    override fun getRefreshView(): SmartRefreshLayout? {
        return null
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    private fun initRv() {
        // The adapter wraps the base class's list itself. getClassList clears and refills that
        // same instance before notifying, so the list must not be swapped for a new object.
        adapter = FenLeiAdapter(list)
        adapter.onItemClickListener = this
        initRecycleView(3)
        group.setOnCheckedChangeListener(this)
    }

    @OnClick(R.id.tvSearch)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tvSearch -> myStartActivity(SearchResultActivity::class.java, null)
        }
    }

    override fun getData() {
        OkGo.post<LzyResponse<ClassInficationEntity>>(Url.GET_GOODS_CLASSS).tag(this)
            .execute(object : JsonCallback<LzyResponse<ClassInficationEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<ClassInficationEntity>>?) {
                    // The reply code is compared as a string.
                    if (response!!.body().code == "200") {
                        GlideUtils.loadImage(
                            context,
                            response.body().data.image,
                            1,
                            ivTop
                        )
                        // Buttons are added in response order. The id is parsed with toInt for two
                        // of setThisId's arguments, so a non-numeric id throws
                        // NumberFormatException.
                        val one = response.body().data.one
                        val size = one.size
                        for (i in 0 until size) {
                            group.addView(
                                FenLeiRadioButton(_activity)
                                    .setName(one[i].name)
                                    .setThisId(
                                        one[i].id.toInt(), one[i].id.toInt(),
                                        one[i].id
                                    )
                            )
                            // getChildAt(i) is the button just added, as long as the group held no
                            // children before the loop. Checking it fires onCheckedChanged, which
                            // loads that category. If several are flagged "1", each one fires a
                            // request, and the last becomes the single checked button.
                            if (one[i].selected == "1") {
                                (group.getChildAt(i) as FenLeiRadioButton).isChecked = true
                            }
                        }
                    } else {
                        // A non-200 reply or an error calls refresh() again after 3 s, while the
                        // view lives.
                        group.postDelayed({ if (view != null) refresh() }, 3000)
                    }
                }

                // Errors retry on the same 3 s schedule as the non-200 branch, after
                // JsonCallback's own handling in super.onError.
                override fun onError(response: Response<LzyResponse<ClassInficationEntity>>?) {
                    super.onError(response)
                    group.postDelayed({ if (view != null) refresh() }, 3000)
                }
            })
    }


    /**
     * Sends the chosen category's id as the "id" parameter. Only a 200 reply replaces the grid.
     * Other replies, and errors, leave the current list as it was.
     */
    private fun getClassList(id: String) {
        OkGo.post<LzyResponse<ClassInficationEntity>>(Url.GET_GOODS_CLASSS).tag(this)
            .params("id", id)
            .execute(object : JsonCallback<LzyResponse<ClassInficationEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<ClassInficationEntity>>?) {
                    if (response!!.body().code == "200") {
                        list.clear()
                        list.addAll(response.body().data.two)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * The grid item's own id and name are passed to SearchResultActivity as the "id" and "name"
     * extras.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as ClassInficationEntity.Two
        val bundle = Bundle()
        bundle.putString("id", item.id)
        bundle.putString("name", item.name)
        myStartActivity(SearchResultActivity::class.java, bundle)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // checkedId is the view id of the newly checked button. Its cat_id selects the sub-list to
        // load.
        val radioButton = group!!.findViewById<View>(checkedId) as FenLeiRadioButton
        getClassList(radioButton.cat_id)
    }
}
