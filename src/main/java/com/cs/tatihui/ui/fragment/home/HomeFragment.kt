/*
 * Shows the home screen: a two-column list of "hot" items under three header views, plus a city
 * label set by a one-shot location fix or a picked city. The first onResume builds the adapter and
 * its headers, wires refresh and load more, starts location, then refreshes. getData posts the
 * current page; page 1 also fills all three headers, and every successful page hands its hot items
 * to the base class. Location results arrive in invoke, because the fragment itself is the
 * listener function, and they fill cityBean and cityCode. A failed request restarts location while
 * cityBean is still null, and the city picker's result overwrites the label and cityCode.
 */
package com.cs.tatihui.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.fragment.home.adapter.HomeAdapter
import com.cs.tatihui.ui.fragment.home.view.HomeCenter
import com.cs.tatihui.ui.fragment.home.view.HomeHead
import com.cs.tatihui.ui.home.MessageActivity
import com.cs.tatihui.ui.search.SearchResultActivity
import com.lljjcoder.bean.CityBean
import com.lljjcoder.style.citylist.CityListSelectActivity
import com.lljjcoder.style.citylist.bean.CityInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment

import kotterknife.bindView

/**
 * 描述：先刷新首页头部，再刷新列表
 */
class HomeFragment : BaseRefreshFragment<HomeEntity.Hot, HomeAdapter>(), BaseQuickAdapter.OnItemClickListener, (AMapLocation) -> Unit {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout

    @BindView(R.id.ll_home)
    lateinit var llHome: LinearLayout

    /**
     * Read through kotterknife's delegate, so it is only usable once the fragment's view exists.
     */
    private val tvLocation: TextView by bindView(R.id.tvLocation)
    /**
     * Created on first use, which is the header setup in onResume.
     */
    private val mHomeHead : HomeHead by lazy { HomeHead(_activity) }
    /**
     * The two HomeCenter instances differ only by the second argument: this one gets data.boutique
     * through fillData, and mHomeOffer gets data.offer through fillOfferData. context!! means the
     * first use must happen while the fragment is attached.
     */
    private val mHomeCenter : HomeCenter by lazy { HomeCenter(context!!,1) }
    private val mHomeOffer : HomeCenter by lazy { HomeCenter(context!!,2) }

    override fun getLayout(): Int? {
        return R.layout.fragment_home
    }

    /**
     * Set once and never cleared, so the setup in onResume runs a single time per fragment
     * instance.
     */
    private var isStarted = false

    override fun onResume() {
        super.onResume()
        // Without this guard, every return to the fragment would add the three headers again and
        // start a new location request.
        if (!isStarted) {
            isStarted = true

            startLocation()

            adapter = HomeAdapter(list)
            // Headers show in the order they are added: head, center, offer.
            adapter.addHeaderView(mHomeHead)
            adapter.addHeaderView(mHomeCenter)
            adapter.addHeaderView(mHomeOffer)
            adapter.setOnItemClickListener(this)
            initRecycleView(2)
            addRefresh()
            addLoadMore(10)
            refresh()
        }
    }

    /**
     * Requests a single high-accuracy fix, delivered to invoke because this fragment is registered
     * as the listener.
     */
    fun startLocation() {
        // A restart releases the client of the last start first.
        if (::mLocationClient.isInitialized) mLocationClient.onDestroy()
        //初始化client
        mLocationClient = AMapLocationClient(_activity)
        mLocationClient.setLocationListener(this)
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        // This call passes an option object that is still unconfigured; the call after the mode
        // and once flag are set is the one that carries them.
        mLocationClient.setLocationOption(mLocationOption)
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置单次定位
        mLocationOption.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }

    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    /**
     * Starts empty and is set either from a location fix or from the picked city's id.
     */
    private var cityCode : String = ""
    /**
     * Stays null until a fix succeeds; the failure paths in getData treat null as "no fix yet",
     * and it is handed to the city picker as the current city.
     */
    private var cityBean : CityBean? = null



    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    @OnClick(R.id.tvLocation,R.id.tvSearch,R.id.ivEmail)
    fun onViewClicked(view: View) {
        when(view.id) {
            R.id.tvSearch -> {
                myStartActivity(SearchResultActivity::class.java, null)
            }
            R.id.ivEmail -> {
                myStartActivity(MessageActivity::class.java,null)
            }
            R.id.tvLocation -> {
                val intent = Intent(_activity, CityListSelectActivity::class.java)
//定位地点由外部传入
                intent.putExtra("current_city", cityBean)
                // The request code 50 must match the check in onActivityResult.
                startActivityForResult(intent, 50)
            }
        }
    }



    /**
     * 网络获取数据<br></br>
     *
     *
     * 重写时，一定要在获取数据成功后，在使用adapter进行刷新数据
     */
    override fun getData() {
        // PAGENUM comes from the base class and is sent as "page".
        OkGo.post<LzyResponse<HomeEntity>>(Url.HOME).tag(this)
                .params("page", PAGENUM)
                .execute(object : JsonCallback<LzyResponse<HomeEntity>>() {
                    override fun onSuccess(response: Response<LzyResponse<HomeEntity>>?) {
                        // The code is compared as the string "200"; any other value takes the
                        // failure path.
                        if ("200" == response!!.body().code) {
                            val data = response.body().data
                            //banner
                            if (1 == PAGENUM) {
                                mHomeHead.fillBanner(data.top)
                                mHomeHead.fillClassData(data.kingkong)
                                mHomeHead.fillMiddleBanner(data.middlebanner)
                                mHomeCenter.fillData(data.boutique.toMutableList())
                                mHomeOffer.fillOfferData(data.offer.toMutableList())
                            }
                            onRequestSuccess(data.hot )
                        } else {
                            // On a non-"200" code or an error, the refresh or load more ends as
                            // failed (a pull asks again), and location restarts if no fix has
                            // been stored yet.
                            onRequestFailure()
                            if (cityBean == null)
                                startLocation()
                        }

                    }
                    // A transport or parse error ends the same way as a non-"200" code.
                    override fun onError(response: Response<LzyResponse<HomeEntity>>?) {
                        super.onError(response)
                        onRequestFailure()
                        if (cityBean == null)
                            startLocation()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The list holds only HomeEntity.Hot items, so the cast matches the adapter's data.
        val item = adapter!!.getItem(position) as HomeEntity.Hot
        val bundle = Bundle()
        bundle.putString("id",item.id.toString())
        myStartActivity(ProductDetailsActivity::class.java, bundle)
    }

    /**  获取定位[AMapLocation]  */
    override fun invoke(amapLocation: AMapLocation) {
        // Runs once per fix. Because the request is one-shot, a new fix only comes from another
        // startLocation call.
        if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
            //定位成功回调信息，设置相关消息
            val lat = amapLocation.latitude//获取纬度
            val lon = amapLocation.longitude//获取经度
            tvLocation.text = amapLocation.city
            // Replaces the last two characters of adCode with "00", for example "110105" becomes
            // "110100".
            cityCode = StringBuilder(amapLocation.adCode).replace(amapLocation.adCode.length-2,amapLocation.adCode.length,"00").toString()
            // cityBean gets the same rewritten code together with the city name, so the picker can
            // show it.
            cityBean = CityBean(StringBuilder(amapLocation.adCode).replace(amapLocation.adCode.length-2,amapLocation.adCode.length,"00").toString(),amapLocation.city)
        } else {
            //定位失败
            Log.e("AMapError", "location Error, ErrCode:"
                    + amapLocation.errorCode + ", errInfo:"
                    + amapLocation.errorInfo)
        }
    }


    override fun onStop() {
        super.onStop()
        // After stopping here, resuming does not restart location, since isStarted stays true.
        mLocationClient.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client created by the latest startLocation.
        mLocationClient.onDestroy()
    }
    override fun init(savedInstanceState: Bundle?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or any other request code, leaves the label unchanged.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val bundle = data!!.extras
            // Only cityCode and the label change here. cityBean keeps the last fix, so a null
            // cityBean still means no fix has been stored.
            val city : CityInfoBean? = bundle!!.getParcelable("cityinfo")
            if (city != null) {
                tvLocation.text = city.name
                cityCode = city.id
            }
        }
    }
}
