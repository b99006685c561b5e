/*
 * Shows a three-tab after-sales screen in which a CommonTabLayout and a ViewPager drive each
 * other. A tap on a tab moves the pager, and a swipe of the pager moves the tab highlight. The
 * first page is an OrderFragment and the other two are ReturnFragments.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.cs.tatihui.R
import com.cs.tatihui.adapter.PageAdapter
import com.cs.tatihui.entity.TabEntity
import com.cs.tatihui.ui.mine.fragment.ReturnFragment
import com.cs.tatihui.ui.order.fragment.OrderFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wc.mylibrary.base.BaseActivity

class ReturnActivity : BaseActivity(), OnTabSelectListener, ViewPager.OnPageChangeListener {
    override fun getLayout(): Any =  R.layout.activity_return
    @BindView(R.id.ic_title)
    lateinit var icTitle: RelativeLayout
    @BindView(R.id.commonTabLayout)
    lateinit var commonTabLayout: CommonTabLayout
    @BindView(R.id.contentViewPager)
    lateinit var mViewPager: ViewPager
    /**
     * The order here sets both the tab indices and the fragment indices, so titles and pages line
     * up by position.
     */
    private val pages = arrayOf("售后申请", "处理中", "申请记录")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mFragment = ArrayList<Fragment>()
    private var mPageAdapter: PageAdapter<Fragment>? = null

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)

        for (page in pages) {
            mTabEntities.add(TabEntity(page, 0, 0))
        }
        // The adapter is given the fragment list while that list is still empty; initFragments()
        // fills it and then calls notifyDataSetChanged.
        mPageAdapter = PageAdapter(supportFragmentManager, mFragment)
        initFragments()
        commonTabLayout.setTabData(mTabEntities)
        mViewPager.adapter = mPageAdapter
        commonTabLayout.setOnTabSelectListener(this)
        mViewPager.addOnPageChangeListener(this)
        mViewPager.setCurrentItem(0, false)

    }

    private fun initFragments() {
        for (i in pages.indices) {
            // Index 0 gets OrderFragment(3,1), and indices 1 and 2 pass their own position to
            // ReturnFragment.
            if(i == 0){
                mFragment.add(OrderFragment(3,1))
            }else {
                mFragment.add(ReturnFragment(i))
            }
        }

        mPageAdapter?.notifyDataSetChanged()
    }

    override fun onTabSelect(position: Int) {
        mViewPager.setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Keeps the tab highlight matched to the page after a swipe; onTabSelect does the reverse.
     */
    override fun onPageSelected(position: Int) {
        commonTabLayout.setCurrentTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
