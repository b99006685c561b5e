/*
 * Lists return orders of one category, given by type, from Url.BACK_ORDER_LIST, with paging and
 * pull-to-refresh supplied by BaseRefreshFragment. type is set only by the secondary constructor
 * and is passed both to ReturnAdapter and as a request parameter, so the rows and the query use
 * the same category. The fragment itself handles clicks: the tv_cbutton tv_btn asks for
 * confirmation, then posts the order id to Url.BACK_OK and reloads on success. Tapping a row opens
 * WebActivity on a refund page built from the saved user's token and the order id. onResume
 * reloads the list on every resume.
 */
package com.cs.tatihui.ui.mine.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.BackOrderEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.mine.adapter.ReturnAdapter
import com.cs.tatihui.ui.webview.WebActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle

/**
 * @功能描述 退货订单
 */
class ReturnFragment() : BaseRefreshFragment<BackOrderEntity, ReturnAdapter>(), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout


    /**
     * This stays 0 when the fragment is built with the no-argument constructor.
     */
    private var type = 0

    constructor(type: Int) : this() {
        this.type = type
    }


    override fun getLayout(): Any = R.layout.fragment_orders


    override fun getRecycle(): RecyclerView = recyclerView

    override fun getRefreshView(): SmartRefreshLayout = refresh

    override fun init(savedInstanceState: Bundle?) {

        // The same type is given to the adapter so it can render the rows of the requested
        // category.
        adapter = ReturnAdapter(list, type)
        initRecycleView()
        // After initRecycleView the adapter is also assigned to the RecyclerView directly.
        recyclerView.adapter = adapter

        addRefresh()
        addLoadMore(LIMMIT)


        // Both listeners are this fragment, through the two interfaces it implements.
        adapter.onItemChildClickListener = this
        adapter.onItemClickListener = this

    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun getData() {

        // This request uses JsonCallback, so no loading dialog appears; a code other than "200"
        // shows the server's msg instead.
        OkGo.post<LzyResponse<List<BackOrderEntity>>>(Url.BACK_ORDER_LIST)
            .tag(this)
            .params("token", getToken())
            .params("type", type)
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object : JsonCallback<LzyResponse<List<BackOrderEntity>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<BackOrderEntity>>>) {
                    val body = response.body()
                    if (body.code == "200")
                        onRequestSuccess(body.data)
                    else
                        showToast(body.msg)
                }
            })


    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val entity = adapter.getItem(position) as BackOrderEntity

        when (view?.id) {
            //已经完成
            R.id.tv_btn -> {

                // Nothing is posted until the positive button is pressed; the empty negative
                // handler only closes the dialog.
                MaterialDialog(_activity).message(text = "是否确认已解决该订单")
                    .negativeButton {}
                    .positiveButton {

                        // The request is tagged with the fragment, the same tag used by the list
                        // requests.
                        OkGo.post<SimpleResponse>(Url.BACK_OK)
                            .tag(this@ReturnFragment)
                            .params("token", getToken()).params("id", entity.id)
                            .execute(object :
                                DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                                override fun onSuccess(response: Response<SimpleResponse>) {
                                    if (response.body().code == "200") {
                                        showToast(response.body().msg)
                                        // The list is reloaded so it reflects the changed order.
                                        refresh()
                                    } else
                                        showToast(response.body().msg)

                                }
                            })



                    }.show()

            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val entity = adapter.getItem(position) as BackOrderEntity

        val bundle = Bundle()
        // If getUser returns null, the !! on the next line throws a NullPointerException.
        val user = SaveManageHandle.getUser()
        // The token and order id go into the query string; for example, entity id 15 ends the URL
        // with &id=15.
        bundle.putString("url", "https://web.shop.example/#/Refund?token=${user!!.token}&id=${entity.id}")
        bundle.putString("title", "退货详情")
        bundle.putString("form", "1")
        myStartActivity(WebActivity::class.java, bundle)
    }
}
