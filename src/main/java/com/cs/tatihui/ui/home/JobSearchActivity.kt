/*
 * Lists jobs filtered by a typed keyword and a city code, with the refresh and paging that
 * BaseRefreshActivity provides. On start it checks the coarse location permission and asks AMap
 * for one location fix. The callback turns the fix's area code into a city-level code, shows the
 * city and runs the first refresh. A city picker can replace the code, and send, done or Enter in
 * the search box refreshes with the current text. getData posts keyword, city, page and page size.
 * Tapping a row opens JobDetailsActivity with that row's entity.
 */
package com.cs.tatihui.ui.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.JobEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.home.adapter.JobSearchAdapter
import com.lljjcoder.bean.CityBean
import com.lljjcoder.style.citylist.CityListSelectActivity
import com.lljjcoder.style.citylist.bean.CityInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import kotterknife.bindView

/**
 * 描述：搜索职位
 */
class JobSearchActivity : BaseRefreshActivity<JobEntity, JobSearchAdapter>(), BaseQuickAdapter.OnItemChildClickListener,(AMapLocation)-> Unit, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener  {

    /**
     * Passed to the city picker as the current city. It stays null until a location fix succeeds,
     * and a city chosen in the picker does not update it.
     */
    private var cityBean : CityBean? = null

    /**
     * 地图相关
     */
    private lateinit var mLocationClient: AMapLocationClient

    private lateinit var mLocationOption: AMapLocationClientOption

    private val headTitle : AppCompatTextView by bindView(R.id.head_title)
    private val rlTop : RelativeLayout by bindView(R.id.rl_top)
    private val tvAddress : TextView by bindView(R.id.tv_address)
    private val etSearch : AppCompatEditText by bindView(R.id.et_search)

    override fun getRecycle(): RecyclerView = recyclerView
    private val recyclerView : RecyclerView by bindView(R.id.recyclerView)

    override fun getRefreshView(): SmartRefreshLayout = refresh
    private val refresh : SmartRefreshLayout by bindView(R.id.refresh)

    override fun getLayout(): Int = R.layout.activity_job_search

    /**
     * Sent as the "city" parameter. It stays empty until a fix succeeds or a city is picked, so a
     * failed fix queries with an empty city.
     */
    private var cityCode : String = ""

    override fun init(savedInstanceState: Bundle?) {
        // The first list load comes from the location callback, which calls refresh() once a fix
        // arrives or the location fails.
        startLocation()
        headTitle.text = bundle.getString("name")
        setTopMargin(rlTop)
        initRecycleView()
        adapter = JobSearchAdapter(list)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        addRefresh()
        addLoadMore(LIMMIT)
        etSearch.setOnEditorActionListener(this)
    }

    /**
     * 描述：定位
     */
     fun startLocation() {
        // The permission check is started before the client is created, and the client starts
        // right after without waiting for its result.
        getPermissions()
        mLocationClient = AMapLocationClient(this)
        mLocationClient.setLocationListener(this)
        mLocationOption =  AMapLocationClientOption()
        mLocationClient.setLocationOption(mLocationOption);
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.isOnceLocation = true//可选，设置是否单次定位。默认是false
        // This second setLocationOption call is the one that carries the mode and single-shot
        // values set after the first call.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation()
    }

    /**
     * 描述：定位权限
     */
    private fun getPermissions() {
        // Sets the base class's needPermissions before checkedPermissions reads it, so this order
        // must be kept.
        needPermissions = arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkedPermissions()
    }


    override fun getData() {
        // PAGENUM and LIMMIT come from the base class; LIMMIT is also the page size given to
        // addLoadMore, so both agree.
        OkGo.post<LzyResponse<List<JobEntity>>>(Url.GET_JOB_LIST)
            .tag(this)
            .params("keywords",etSearch.text.toString())
            .params("city",cityCode)
            .params("page",PAGENUM)
            .params("pagenum",LIMMIT)
            .execute(object : JsonCallback<LzyResponse<List<JobEntity>>>(){
                override fun onSuccess(response: Response<LzyResponse<List<JobEntity>>>?) {
                    // The code is compared as the string "200". Any other code shows the server
                    // message, and the list is left unchanged.
                    if (response!!.body().code == "200") {
                        onRequestSuccess(response.body().data)
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    @OnClick(R.id.tv_address)
    fun onViewClicked(v: View){
        when(v.id){
            R.id.tv_address->{
                // Request code 50 must match the check in onActivityResult.
                val intent = Intent(this, CityListSelectActivity::class.java)
                intent.putExtra("current_city", cityBean)
                startActivityForResult(intent, 50)
            }
        }
    }

    override fun invoke(amap: AMapLocation) {
        // 定位完成回调
        if (amap.errorCode == AMapLocation.LOCATION_SUCCESS) {
            amap.latitude
            amap.longitude
            tvAddress.text = amap.city
            // Replaces the last two digits of the area code with "00", e.g. "110105" becomes
            // "110100", which is used as the city code. The replace throws if adCode has fewer
            // than two characters.
            val adCodeBuilder = StringBuilder(amap.adCode)
            adCodeBuilder.replace(amap.adCode.length - 2, amap.adCode.length, "00")
            cityCode = adCodeBuilder.toString()
            cityBean = CityBean(adCodeBuilder.toString(),amap.city)
            refresh()
        } else {
            Log.e("AMapError", "location Error, ErrCode:"
                    + amap.errorCode + ", errInfo:" + amap.errorInfo)
            // Without a fix the list loads for no city, until a city is picked.
            refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the location request when the screen is hidden; mLocationClient is always assigned
        // in init through startLocation.
        mLocationClient.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the location client once the screen is destroyed.
        mLocationClient.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 50 && resultCode == RESULT_OK) {
            if (data == null) {
                return
            }
            // Throws if the result Intent has no extras. A missing "cityinfo" gives null, and the
            // result is then ignored.
            val cityInfoBean = data.extras!!.getParcelable("cityinfo") as CityInfoBean?
            if (cityInfoBean != null) {
                tvAddress.text = cityInfoBean.name
                cityCode = cityInfoBean.id
                refresh()
            }

        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Each row holds a JobEntity, which is sent to the details screen under the key its lazy
        // getter reads.
        val jobEntity = adapter!!.getItem(position) as JobEntity
        val bundle = Bundle()
        bundle.putSerializable("jobEntity",jobEntity)
        myStartActivity(JobDetailsActivity::class.java,bundle)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Refreshes on the send or done IME action, or on an Enter key-down event. An Enter key-up
        // does not refresh, yet still returns true below.
        if (actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
        ) {
            refresh()
        }
        // Reports the event handled only when an Enter key event arrived. IME actions alone
        // return false.
        return event!=null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }

}
