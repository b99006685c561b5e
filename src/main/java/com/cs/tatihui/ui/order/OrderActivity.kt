/*
 * Shows orders in five tabs, with one OrderFragment per tab and a CommonTabLayout header kept in
 * step with a ViewPager. init builds the tab entities and the fragment list and hands them to the
 * two views. It then registers this activity as a listener on both, so a tab tap moves the pager
 * and a swipe moves the selected tab. The starting page comes from the "type" int in the launch
 * bundle.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.cs.tatihui.R
import com.cs.tatihui.adapter.PageAdapter
import com.cs.tatihui.entity.TabEntity
import com.cs.tatihui.ui.order.fragment.OrderFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wc.mylibrary.base.BaseActivity

/**
 * 订单
 */
class OrderActivity : BaseActivity(), OnTabSelectListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.ic_title)
    lateinit var icTitle: RelativeLayout


    @BindView(R.id.commonTabLayout)
    lateinit var commonTabLayout: CommonTabLayout

    @BindView(R.id.contentViewPager)
    lateinit var mViewPager: ViewPager

    override fun getLayout(): Any {
        return R.layout.activity_order
    }

    private var mPageAdapter: PageAdapter<Fragment>? = null
    /**
     * The order of these titles fixes each tab's index, which is the index each OrderFragment gets
     * and the index the "type" value selects.
     */
    private val pages = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")


    private val mTabEntities = ArrayList<CustomTabEntity>()

    private var mFragment: ArrayList<Fragment> = ArrayList()

    override fun init(savedInstanceState: Bundle?) {

        setTopMargin(icTitle)

        for (s in pages) {
            mTabEntities.add(TabEntity(s, 0, 0))
        }


        // The adapter is built before initFragments adds the fragments, which is why initFragments
        // calls notifyDataSetChanged once it has filled mFragment.
        mPageAdapter = PageAdapter(supportFragmentManager, mFragment)
        initFragments()

        commonTabLayout.setTabData(mTabEntities)
        mViewPager.adapter = mPageAdapter
        commonTabLayout.setOnTabSelectListener(this)
        mViewPager.addOnPageChangeListener(this)



        // Jumps without animation to the tab index passed as "type". For example, 2 opens the
        // third tab, and a missing key gives 0 from getInt, which is the first tab.
        mViewPager.setCurrentItem(getBundle().getInt("type"), false)
    }

    private fun initFragments() {
        for (i in pages.indices) {

            // Each fragment is created with its tab index, so the second title pairs with
            // OrderFragment(1).
            mFragment.add(OrderFragment(i))
        }
        mPageAdapter?.notifyDataSetChanged()

    }


    override fun onTabSelect(position: Int) {
        mViewPager.setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Mirrors a swiped page onto the tab strip, and together with onTabSelect keeps the two views
     * showing the same index.
     */
    override fun onPageSelected(position: Int) {
        commonTabLayout.currentTab = position

    }
}
