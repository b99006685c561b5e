/*
 * Shows the points mall: the user's score plus one tab per goods category, each tab a
 * PointsMallFragment for that category's id. init sets the header from the "name" extra and calls
 * getClass, which requests INTEGRAL_GOODS and builds the tabs. onResume calls getScore, which
 * sends the same request but only refreshes the score text. The activity listens to both the
 * SlidingTabLayout and the ViewPager so each follows the other, and tv_recording opens
 * ExchangeRecordActivity.
 */
package com.cs.tatihui.ui.mall

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.OnClick
import com.cs.tatihui.R
import com.cs.tatihui.adapter.PageAdapter
import com.cs.tatihui.entity.PointsMallEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mall.ftagment.PointsMallFragment
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import kotterknife.bindView
import java.util.ArrayList

/**
 * 积分商城
 */
class PointsMallActivity : BaseActivity(), OnTabSelectListener, ViewPager.OnPageChangeListener {
    /**
     * Assigned only in initFragments, so it stays null until the categories have loaded.
     */
    private var mPageAdapter: PageAdapter<Fragment>? = null
    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val tvRecording: TextView by bindView(R.id.tv_recording)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)
    private val tvScore: TextView by bindView(R.id.tv_score)
    private val slidingTabLayout: SlidingTabLayout by bindView(R.id.slidingTabLayout)
    private val mViewPager: ViewPager by bindView(R.id.ViewPager)
    /**
     * initFragments appends to this list without clearing it; it runs only from getClass, which
     * init calls.
     */
    private val mFragment = ArrayList<Fragment>()

    override fun getLayout(): Any {
      return R.layout.activity_points_mall
    }

    override fun init(savedInstanceState: Bundle?) {
        // If the extra is missing, getString returns null and the header is blank.
        headTitle.text = bundle.getString("name")
        setTopMargin(rlTop)
        // The tabs are built here once per creation; later resumes refresh only the score.
        getClass()
    }

    override fun onResume() {
        super.onResume()
        // getScore posts to the same INTEGRAL_GOODS endpoint as getClass but ignores the
        // categories.
        getScore()
    }
    //获取商品分类
    private fun getClass() {
        OkGo.post<LzyResponse<PointsMallEntity>>(Url.INTEGRAL_GOODS)
                .tag(this)
                .params("token", getToken())
                .execute(object : JsonCallback<LzyResponse<PointsMallEntity>>() {
                    override fun onSuccess(response: Response<LzyResponse<PointsMallEntity>>?) {
                        if (response!!.body().code == "200") {
                            // Both the score and the tabs depend on a non-empty class_2; an empty
                            // list leaves the score unset and no tabs are built.
                            if (!response.body().data.class_2.isEmpty()) {
                                tvScore.text = response.body().data.score
                                initFragments(response.body().data.class_2)
                            }
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    /**
     * Reuses the category request so the score shown stays current whenever the screen resumes.
     */
    private fun getScore() {
        OkGo.post<LzyResponse<PointsMallEntity>>(Url.INTEGRAL_GOODS)
                .tag(this)
                .params("token", getToken())
                .execute(object : JsonCallback<LzyResponse<PointsMallEntity>>() {
                    override fun onSuccess(response: Response<LzyResponse<PointsMallEntity>>?) {
                        if (response!!.body().code == "200") {
                            // The score is shown only when class_2 is non-empty, which matches
                            // getClass.
                            if (!response.body().data.class_2.isEmpty()) {
                                tvScore.text = response.body().data.score
                            }
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    private fun initFragments(list: List<PointsMallEntity.Class>) {
        // The titles array is sized to the list and filled in the same loop as the fragments, so
        // title i labels fragment i.
        val title = Array(list.size) { "" }
        for (i in list.indices) {
            title[i] = list[i].name
            mFragment.add(PointsMallFragment(list[i].id))
        }
        mPageAdapter = PageAdapter(supportFragmentManager, mFragment)
        mViewPager.adapter = mPageAdapter
        // One tab is created per title, so the tab count equals the category count.
        slidingTabLayout.setViewPager(mViewPager, title)
        for (i in list.indices) {
            // The loop does not break, so the last category marked "1" wins; for flags "0","1","1"
            // page 2 opens, and with none marked page 0 stays.
            if (list[i].selected == "1") {
                mViewPager.setCurrentItem(i, false)
            }
        }
        // The adapter was just assigned above, so this check always passes here.
        if (mPageAdapter != null) {
            mPageAdapter!!.notifyDataSetChanged()
        }
        // Listeners are attached after the initial setCurrentItem, so that jump triggers neither
        // callback.
        slidingTabLayout.setOnTabSelectListener(this)
        mViewPager.addOnPageChangeListener(this)
    }

    override fun onTabSelect(position: Int) {
        // A tab tap moves the pager, and onPageSelected moves the tab back in step on a swipe.
        mViewPager.setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {}
    override fun onPageSelected(position: Int) {
        slidingTabLayout.currentTab = position
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}


    @OnClick(R.id.tv_recording)
    fun onViewClicked(view: View) {
        when (view.id) {
            // No extras are passed to the records screen.
            R.id.tv_recording-> myStartActivity(ExchangeRecordActivity::class.java, null)
        }
    }
}
