/*
 * Shows the user's saved items as a paged, pull-to-refresh list loaded from Url.GET_COLLECTION
 * with state 2. Paging and refresh are handled by the inherited BaseRefreshFragment, which
 * receives each page through onRequestSuccess. Tapping a row opens the text or the video detail
 * screen, depending on whether the item has a video. Tapping the tv_cancel button posts the item's
 * collection_id to Url.COLLECTION and reloads the list on success. onResume reloads the list every
 * time the fragment comes back into view.
 */
package com.cs.tatihui.ui.mine.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.find.TextDetailsActivity
import com.cs.tatihui.ui.find.VideoDetailsActivity
import com.cs.tatihui.ui.mine.adapter.NewsAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.LoadingDialogUtils

/**
 * @描述 资讯
 */
class NewsFragment : BaseRefreshFragment<FindEntity, NewsAdapter>() {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout


    override fun getLayout(): Any = R.layout.fragment_news

    override fun init(savedInstanceState: Bundle?) {

        // The adapter is created before initRecycleView and before the click listeners below are
        // attached to it.
        adapter = NewsAdapter(list)
        initRecycleView()

        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val entity = adapter.getItem(position) as FindEntity
                val bundle = Bundle()
                // Both detail screens get the same bundle, with the whole entity under the key
                // "content".
                bundle.putSerializable("content", entity)

                // TextUtils.isEmpty is true for both null and "", so an item with video = "" opens
                // TextDetailsActivity.
                if (TextUtils.isEmpty(entity.video))
                    myStartActivity(TextDetailsActivity::class.java, bundle)
                else
                    myStartActivity(VideoDetailsActivity::class.java, bundle)


            }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as FindEntity
            when (view.id) {
                // The item is removed by its collection_id, not by its list position.
                R.id.tv_cancel -> collection(entity.collection_id)

            }
        }


        addRefresh()
        // LIMMIT is also sent as pagenum in getData, so the load-more page size matches the
        // request.
        addLoadMore(LIMMIT)

    }


    override fun onResume() {
        super.onResume()
        // This also runs on the first show, so the list is reloaded each time the fragment
        // resumes.
        refresh()
    }


    override fun getRecycle(): RecyclerView = recyclerView

    override fun getRefreshView(): SmartRefreshLayout = refresh

    override fun getData() {
        // page and pagenum carry the inherited PAGENUM and LIMMIT, and tag(this) groups the
        // request under this fragment.
        OkGo.post<LzyResponse<List<FindEntity>>>(Url.GET_COLLECTION)
            .tag(this)
            .params("token", getToken())
            .params("state", 2)
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object : DialogCallback<LzyResponse<List<FindEntity>>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<List<FindEntity>>>) {
                    val body = response.body()

                    // Only code "200" passes data on; any other code leaves the list as it is and
                    // shows no message.
                    if (body.code == "200")
                        onRequestSuccess(body.data)

                }
            })


    }


    /**
     * 取消收藏
     * @param id String
     */
    private fun collection(id: String) {
        // This uses the same state 2 as the list request in getData.
        OkGo.post<SimpleResponse>(Url.COLLECTION)
            .tag(this)
            .params("token", getToken())
            .params("id", id)
            .params("state", 2)
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code == "200") {
                        // On success the list is reloaded and then the server message is shown; on
                        // failure only the message is shown.
                        refresh()
                        showToast(response.body().msg)
                    } else {
                        showToast(response.body().msg)
                    }

                }
            })

    }

}
