/*
 * Shows a paged list of find entries filtered by one of three class ids, which the user picks
 * through a radio group, and opens a detail screen when an entry is tapped. init builds the
 * adapter and wires up the recycler view, pull-to-refresh, load-more and the radio listener, then
 * starts a first refresh. Each list request sends the current findClassId with the inherited page
 * values, and only a "200" reply passes its data to onRequestSuccess. A tap fetches that entry's
 * details by id under a loading dialog and chooses the text or the video detail screen by whether
 * the returned video field is empty.
 */
package com.cs.tatihui.ui.fragment.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.find.TextDetailsActivity
import com.cs.tatihui.ui.find.VideoDetailsActivity
import com.cs.tatihui.ui.fragment.find.adapter.FindAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.LoadingDialogUtils

class FindFragment :BaseRefreshFragment<FindEntity,FindAdapter>(),RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener  {
    @BindView(R.id.rg_group)
    lateinit var group: RadioGroup

    @BindView(R.id.rb1)
    lateinit var rb1: RadioButton

    @BindView(R.id.rb2)
    lateinit var rb2: RadioButton

    @BindView(R.id.rb3)
    lateinit var rb3: RadioButton

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout

    /**
     * Class id sent as find_class_id; it starts at 2 and becomes 1, 2 or 3 when the matching radio
     * button is checked.
     */
    private var findClassId=2



    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(group)
        // The adapter wraps the inherited list and gets its click listener before the recycler
        // view is set up.
        adapter= FindAdapter(list)
        adapter.setOnItemClickListener(this)
        initRecycleView()
        addRefresh()
        addLoadMore(10)
        group.setOnCheckedChangeListener(this)
        // The first load uses the default class id 2, since no check change has happened yet.
        refresh()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayout(): Int? {
      return R.layout.fragment_find
    }

    override fun getRecycle(): RecyclerView? {
       return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout? {
        return refresh
    }

    /**
     * Posts the token, the current class id and the page values, tagged with this fragment; any
     * code other than "200" is dropped silently, so onRequestSuccess is not called.
     */
    override fun getData() {
        OkGo.post<LzyResponse<List<FindEntity>>?>(Url.GET_FIND_LIST).tag(this)
            .params("token",getToken())
            .params("find_class_id",findClassId)
            .params("page", PAGENUM)
            .params("pagenum",LIMMIT)
            .execute(object : JsonCallback<LzyResponse<List<FindEntity>>?>() {
                override fun onSuccess(response: Response<LzyResponse<List<FindEntity>>?>?) {
                    if (response?.body()!!.code=="200") {
                        onRequestSuccess(response.body()!!.data)
                    }
                }


            })
    }

    /**
     * Sets the checked button's text to 18 and the other two to 12, stores the class id that
     * matches it and reloads the list; any other id changes nothing.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId){
            R.id.rb1->{
                rb1.setTextSize(18F)
                rb2.setTextSize(12F)
                rb3.setTextSize(12F)
                findClassId=1
              refresh()
            }
            R.id.rb2->{
                rb1.setTextSize(12F)
                rb2.setTextSize(18F)
                rb3.setTextSize(12F)
                findClassId=2
                refresh()
            }
            R.id.rb3->{
                rb1.setTextSize(12F)
                rb2.setTextSize(12F)
                rb3.setTextSize(18F)
                findClassId=3
                refresh()
            }


        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter item at the tapped position is cast to FindEntity, and its id is sent as a
        // string.
        val item=adapter!!.getItem(position) as FindEntity
        getData(item.id.toString())
    }
    /**
     * Shows a loading dialog while the request is pending. On "200" the returned entity goes into
     * a Bundle under "content"; an empty video field opens TextDetailsActivity, otherwise
     * VideoDetailsActivity opens. Other codes show the server's msg as a toast.
     */
    fun getData(id:String){
        OkGo.post<LzyResponse<FindEntity>?>(Url.GET_FIND_DETAILS).tag(this)
            .params("id",id)
            .params("token",getToken())
            .execute(object : DialogCallback<LzyResponse<FindEntity>?>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<FindEntity>?>?) {
                    if (response?.body()!!.code=="200") {
                        val bundle=Bundle()
                        bundle.putSerializable("content",response.body()!!.data)
                        if(TextUtils.isEmpty(response.body()!!.data.video)){
                            myStartActivity(TextDetailsActivity::class.java,bundle)
                        }else{
                            myStartActivity(VideoDetailsActivity::class.java,bundle)
                        }

                    }else{
                        showToast(response?.body()!!.msg)
                    }
                }


            })
    }

}
