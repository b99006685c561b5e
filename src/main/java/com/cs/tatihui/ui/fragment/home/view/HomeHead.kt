/*
 * Builds the home page header: a top image banner, a two-row horizontally scrolling category grid
 * with a sliding indicator, and a middle banner, all inflated from one layout. The host fills each
 * part by calling fillBanner, fillClassData and fillMiddleBanner with lists from a HomeEntity.
 * Banner taps route by the item's type to search, product, web or detail screens. For detail
 * items, getData first fetches the item by id and then picks the text or video screen.
 * fillClassData pads and reorders the category beans into the shared list that the grid adapter
 * draws, and onItemClick routes grid taps by mode and plate.
 */
package com.cs.tatihui.ui.fragment.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import cn.bingoogolapple.bgabanner.BGABanner

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.LoadRichTextActivity
import com.cs.tatihui.ui.find.TextDetailsActivity
import com.cs.tatihui.ui.find.VideoDetailsActivity
import com.cs.tatihui.ui.fragment.home.adapter.ClassInAdapter
import com.cs.tatihui.ui.home.FinancialActivity
import com.cs.tatihui.ui.home.GetCouponsActivity
import com.cs.tatihui.ui.home.GoodsListActivity
import com.cs.tatihui.ui.home.HostCollectionActivity
import com.cs.tatihui.ui.home.JobSearchActivity
import com.cs.tatihui.ui.home.SecondHandActivity
import com.cs.tatihui.ui.mall.PointsMallActivity
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.search.SearchResultActivity
import com.cs.tatihui.ui.webview.WebActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.Utils

import java.io.Serializable

import kotterknife.bindView

/**
 * The view is its own item click listener for the category grid, registered at the end of initRv.
 */
class HomeHead : LinearLayout, BaseQuickAdapter.OnItemClickListener {
    /**
     * bindView resolves each view lazily from this view's children, so these fields work only
     * after init has inflated view_home_head.
     */
    private val banner: BGABanner by bindView(R.id.view_home_head_banner)
    private val rv: RecyclerView by bindView(R.id.view_home_head_rv)
    private val xiaoGun: View by bindView(R.id.view_home_head_xiaoGun)
    private val middleBanner: BGABanner by bindView(R.id.view_home_middle_banner)

    /**
     * maxX holds the screen width in pixels and totalX holds the summed horizontal scroll of the
     * grid; their ratio drives the indicator offset.
     */
    private var maxX = 0
    private var totalX = 0
    private lateinit var mClassInAdapter: ClassInAdapter
    /**
     * This is set only by fillClassData, which is also the only caller of filterData, so it is
     * initialised before it is read.
     */
    private lateinit var datas: Array<HomeEntity.Kingkong>
    /**
     * Display order for ClassInAdapter, refilled in place by filterData. Despite its type, it can
     * hold null padding cells.
     */
    private val list = mutableListOf<HomeEntity.Kingkong>()
    private val images = mutableListOf<HomeEntity.Top>()
    private val imagesMiddle = mutableListOf<HomeEntity.Middle>()

    constructor(context: Context) : super(context) {
        init();
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init();
    }

    private fun init() {
        // With a non-null root, the inflated layout is attached as children of this LinearLayout.
        // This must run before initRv touches rv or xiaoGun.
        LayoutInflater.from(context).inflate(R.layout.view_home_head, this);
        ButterKnife.bind(this, this)
        maxX = resources.displayMetrics.widthPixels;
        initRv()
    }

    /**
     * Replaces the top banner's items, then installs a fresh adapter and hands the copied list to
     * the banner.
     */
    fun fillBanner(list: List<HomeEntity.Top>) {
        images.clear()
        for (bean in list) {
            images.add(bean)
        }

        // Each page stretches its image with FIT_XY and routes taps by top.type.
        val adapter =
            BGABanner.Adapter<ImageView, HomeEntity.Top> { _, view, top, _ ->
                view!!.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.loadImage(context, top!!.banner_image, 1, view)
                view.setOnClickListener {
                    val bundle = Bundle()
                    // Types 1 and 2 pass link_url as an id, and types 3 and 4 both go through
                    // getData. Each branch returns from the click lambda, so only other or null
                    // types reach the WebActivity fallback below.
                    when (top.type) {
                        "1" -> {
                            bundle.putString("id", top.link_url)
                            bundle.putString("name", top.name)
                            Utils.myStartActivity(
                                context,
                                SearchResultActivity::class.java,
                                bundle
                            )
                            return@setOnClickListener
                        }
                        "2" -> {
                            bundle.putString("id", top.link_url)
                            Utils.myStartActivity(
                                context,
                                ProductDetailsActivity::class.java,
                                bundle
                            )
                            return@setOnClickListener
                        }
                        "3" -> {
                            getData(top.link_url)
                            return@setOnClickListener
                        }
                        "4" -> {
                            getData(top.link_url)
                            return@setOnClickListener
                        }
                    }

                    // Any unmatched type treats link_url as a web address.
                    bundle.putString("url", top.link_url)
                    Utils.myStartActivity(context, WebActivity::class.java, bundle)

                }
            }

        banner.setAdapter(adapter)
        banner.setData(images, null)
    }

    /**
     * Posts the id to the details endpoint. On success it opens the text or video detail screen
     * with the whole FindEntity. The tag ties the request to this view.
     */
    fun getData(id: String) {
        OkGo.post<LzyResponse<FindEntity>>(Url.GET_FIND_DETAILS)
            .tag(this@HomeHead)
            .params("id", id)
            .params("token", getToken())
            .execute(object :
                DialogCallback<LzyResponse<FindEntity>>(LoadingDialogUtils.createLoadingDialog(context)) {
                override fun onSuccess(response: Response<LzyResponse<FindEntity>>?) {
                    // Only code "200" counts as success. Any other code shows the server's msg
                    // instead.
                    if (response!!.body().code == "200") {
                        val bundle = Bundle()
                        bundle.putSerializable("content", response.body().data)
                        // TextUtils.isEmpty treats null and "" alike, so an entry with no video
                        // opens TextDetailsActivity.
                        if (TextUtils.isEmpty(response.body().data.video)) {
                            Utils.myStartActivity(
                                context,
                                TextDetailsActivity::class.java,
                                bundle
                            )
                        } else {
                            Utils.myStartActivity(
                                context,
                                VideoDetailsActivity::class.java,
                                bundle
                            )
                        }

                    } else {
                        ToastUtils.showShort(response.body().msg)
                    }
                }
            })
    }

    /**
     * Returns the stored user's token, or "" when there is no user, so the params call never gets
     * null from here.
     */
    private fun getToken(): String {
        return if (SaveManageHandle.getUser() == null) {
            ""
        } else {
            SaveManageHandle.getUser().token
        }
    }

    /**
     * Same routing as fillBanner, applied to the middle banner.
     */
    fun fillMiddleBanner(list: List<HomeEntity.Middle>) {
        imagesMiddle.clear()
        for (bean in list) {
            imagesMiddle.add(bean)
        }

        // An empty list hides the middle banner so it takes no space. The adapter and data are
        // still set below.
        if (imagesMiddle.size == 0) {
            middleBanner.visibility = GONE
        } else {
            middleBanner.visibility = VISIBLE
        }

        val adapter =
            BGABanner.Adapter<ImageView, HomeEntity.Middle> { _, view, middle, _ ->
                view!!.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.loadImage(context, middle!!.banner_image, 1, view)
                view.setOnClickListener {
                    val bundle = Bundle()
                    when (middle.type) {
                        "1" -> {
                            bundle.putString("id", middle.link_url)
                            bundle.putString("name", middle.name)
                            Utils.myStartActivity(
                                context,
                                SearchResultActivity::class.java,
                                bundle
                            )
                            return@setOnClickListener
                        }
                        "2" -> {
                            bundle.putString("id", middle.link_url)
                            Utils.myStartActivity(
                                context,
                                ProductDetailsActivity::class.java,
                                bundle
                            )
                            return@setOnClickListener
                        }
                        "3" -> {
                            getData(middle.link_url)
                            return@setOnClickListener
                        }
                        "4" -> {
                            getData(middle.link_url)
                            return@setOnClickListener
                        }
                    }

                    bundle.putString("url", middle.link_url)
                    Utils.myStartActivity(context, WebActivity::class.java, bundle)
                }
            }

        middleBanner.setAdapter(adapter)
        middleBanner.setData(
            imagesMiddle,
            null
        )
    }

    private fun initRv() {
        // Two spans with horizontal orientation give two rows filled column by column, top cell
        // first. filterData's interleaving depends on this.
        val manager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.HORIZONTAL
        rv.layoutManager = manager
        mClassInAdapter =
            ClassInAdapter(list)
        rv.adapter = mClassInAdapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: on a 1080 px wide screen, totalX = 540 gives progress 0.5, so the
                // indicator's left margin is half of 22 dp in pixels.
                totalX += dx
                // The cast requires xiaoGun's parent in the layout to give it
                // LinearLayout.LayoutParams. Otherwise it throws ClassCastException.
                val params = xiaoGun.layoutParams as LayoutParams
                val progress = totalX.toFloat() / maxX.toFloat()
                params.leftMargin = (Utils.dip2px(context, 22f) * progress).toInt()
                // Setting the params again makes the margin change take effect in the layout.
                xiaoGun.layoutParams = params
            }

        })
        mClassInAdapter.onItemClickListener = this
    }

    fun fillClassData(beans: List<HomeEntity.Kingkong>) {
        // The slot count is fixed by size. Up to 10 beans get 10 slots and no scroll indicator.
        // From 11 beans on, 20 slots are used and the indicator is shown; beans past the 20th
        // are not shown.
        if (beans.size < 11) {
            // The unchecked cast keeps null elements at runtime. Slots left unfilled below become
            // empty padding cells in the grid.
            datas =
                arrayOfNulls<HomeEntity.Kingkong>(10) as Array<HomeEntity.Kingkong>
            xiaoGun.visibility = View.GONE
        } else {
            datas =
                arrayOfNulls<HomeEntity.Kingkong>(20) as Array<HomeEntity.Kingkong>
            xiaoGun.visibility = View.VISIBLE
        }
        // Copies at most the array size. For example, 25 beans copy only the first 20.
        for (i in 0 until minOf(beans.size, datas.size))
            datas[i] = beans[i]
        filterData()
        // The adapter is told to redraw only after filterData has rebuilt list.
        mClassInAdapter.notifyDataSetChanged()
    }

    /**
     * Interleaves each block of ten so that, in the column-major grid, items 0–4 fill the top row
     * and 5–9 the bottom row. For example, with 7 beans the list becomes
     * b0,b5,b1,b6,b2,null,b3,null,b4,null, so the bottom row shows b5 and b6 followed by blanks.
     */
    private fun filterData() {
        if (datas.isEmpty())
            return
        list.clear()
        list.add(datas[0])
        list.add(datas[5])
        list.add(datas[1])
        list.add(datas[6])
        list.add(datas[2])
        list.add(datas[7])
        list.add(datas[3])
        list.add(datas[8])
        list.add(datas[4])
        list.add(datas[9])
        // With 20 slots, items 10–14 and 15–19 form a second block laid out the same way, to the
        // right of the first.
        if (datas.size > 10) {
            list.add(datas[10])
            list.add(datas[15])
            list.add(datas[11])
            list.add(datas[16])
            list.add(datas[12])
            list.add(datas[17])
            list.add(datas[13])
            list.add(datas[18])
            list.add(datas[14])
            list.add(datas[19])
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // padding cells (null) do nothing
        val bean: HomeEntity.Kingkong = adapter?.getItem(position) as? HomeEntity.Kingkong ?: return
        val bundle = Bundle()
        // Modes outside 1, 2, 3 and 5 open nothing.
        when (bean.mode) {
            "1" -> {
                // son and content must be Serializable at runtime, or these casts throw
                // ClassCastException.
                bundle.putSerializable("son", bean.son as Serializable)
                Utils.myStartActivity(context, FinancialActivity::class.java, bundle)
            }
            "2" -> {
                bundle.putString("name", bean.name)
                bundle.putSerializable("content", bean.content as Serializable)
                Utils.myStartActivity(context, LoadRichTextActivity::class.java, bundle)
            }
            "3" -> {
                // The label and name are both passed, for the goods list screen to use.
                bundle.putString("label", bean.label)
                bundle.putString("name", bean.name)
                Utils.myStartActivity(context, GoodsListActivity::class.java, bundle)
            }
            "4" -> {

            }
            "5" -> {
                // Any plate value other than 1–6 does nothing.
                when (bean.plate) {
                    // 跳转关联的哪一个  1暂未开放 2兑换商城 3二手 4找工作 5获取优惠券 6主持征集
                    "1" -> {
                        // Plate 1 only shows a short toast and opens no screen.
                        ToastUtils.showShort("即将开放,敬请期待")
                    }
                    "2" -> {
                        bundle.putString("name", bean.name)
                        Utils.myStartActivity(context, PointsMallActivity::class.java, bundle)
                    }
                    "3" -> {
                        bundle.putString("name", bean.name)
                        Utils.myStartActivity(context, SecondHandActivity::class.java, bundle)
                    }
                    "4" -> {
                        bundle.putString("name", bean.name)
                        Utils.myStartActivity(context, JobSearchActivity::class.java, bundle)
                    }
                    "5" -> {
                        bundle.putString("name", bean.name)
                        Utils.myStartActivity(context, GetCouponsActivity::class.java, bundle)
                    }
                    "6" -> {
                        bundle.putString("name", bean.name)
                        Utils.myStartActivity(context, HostCollectionActivity::class.java, bundle)
                    }
                }
            }
        }
    }
}
