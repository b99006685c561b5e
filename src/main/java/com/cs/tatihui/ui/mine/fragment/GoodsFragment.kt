/*
 * Shows the user's collected goods in a pull-to-refresh, paged list built on BaseRefreshFragment.
 * init attaches GoodsAdapter to the base class's list and makes this fragment its item and child
 * click listener. getData is the override that posts a page request, and each onResume reloads
 * through the base refresh. Cancelling an item posts a collection change and reloads on success;
 * tapping an item opens product or device details by its state.
 */
package com.cs.tatihui.ui.mine.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.CollectionGoodsEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.home.DeviceDetailsActivity
import com.cs.tatihui.ui.mine.adapter.GoodsAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils

class GoodsFragment : BaseRefreshFragment<CollectionGoodsEntity, GoodsAdapter>(),
    BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout

    override fun getLayout(): Any {
        return R.layout.fragment_goods
    }

    override fun init(savedInstanceState: Bundle?) {
        // The adapter is built over the base class's list, so rows come from whatever that list
        // holds.
        adapter = GoodsAdapter(list)
        initRecycleView()
        adapter.onItemChildClickListener = this
        adapter.onItemClickListener  = this
        addRefresh()
        // Load more uses LIMMIT, the same page size sent as pagenum in getData.
        addLoadMore(LIMMIT)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so the list is fetched again after returning
        // from a details screen.
        refresh()
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun getData() {
        // Requests one page of collected goods with state 1, page PAGENUM and size LIMMIT,
        // creating a loading dialog per call. Only code "200" passes the data to onRequestSuccess;
        // any other code does nothing and shows no message.
        OkGo.post<LzyResponse<List<CollectionGoodsEntity>>>(Url.GET_COLLECTION)
            .tag(this)
            .params("token", getToken())
            .params("state",1)
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object : DialogCallback<LzyResponse<List<CollectionGoodsEntity>>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<List<CollectionGoodsEntity>>>?) {
                    if (response!!.body().code=="200"){
                        onRequestSuccess(((response.body() as LzyResponse<*>).data) as List<CollectionGoodsEntity>)
                    }
                }
            })

    }

    /**
     * Sends the item's id and state to the collection endpoint. On code "200" it reloads the list
     * and shows the server message; otherwise it only shows the message.
     */
    private fun collection(id:String,state:String) {
        OkGo.post<SimpleResponse>(Url.COLLECTION)
            .tag(this)
            .params("token",getToken())
            .params("id",id)
            .params("state",state)
            .execute(object :
                DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    if (response!!.body().code=="200"){
                        refresh()
                        showToast(response.body().msg)
                    }else{
                        showToast(response.body().msg)
                    }

                }
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
       // Cast needed because the listener receives the adapter with wildcard types.
       val entity = adapter!!.getItem(position) as CollectionGoodsEntity
        when(view!!.id){
            R.id.tv_cancel->{
                // Sends collection_id together with the entity's current state.
                collection(entity.collection_id,entity.state)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bundle = Bundle()
        val entity = adapter?.getItem(position) as CollectionGoodsEntity
        // State "1" opens ProductDetailsActivity; any other value, null included, opens
        // DeviceDetailsActivity. Both receive collection_id under the key "id".
        if (entity.state=="1"){
            bundle.putString("id",entity.collection_id)
            Utils.myStartActivity(context,ProductDetailsActivity::class.java,bundle)
        }else{
            bundle.putString("id",entity.collection_id)
            Utils.myStartActivity(context,DeviceDetailsActivity::class.java,bundle)
        }
    }

}
