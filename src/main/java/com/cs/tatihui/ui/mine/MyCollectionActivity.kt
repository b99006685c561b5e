/*
 * Hosts two collection tabs, goods and news, in a ViewPager, with a CommonTabLayout kept in step
 * with the pager in both directions. The tab titles in pages and the fragments in mFragment are
 * matched by index, so a new tab needs a title and a fragment in the same position. The page
 * adapter is created over mFragment while that list is still empty, and initFragments fills the
 * list afterwards.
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
import com.cs.tatihui.ui.mine.fragment.GoodsFragment
import com.cs.tatihui.ui.mine.fragment.NewsFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wc.mylibrary.base.BaseActivity

import java.util.ArrayList

class MyCollectionActivity : BaseActivity(), OnTabSelectListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.commonTabLayout)
    lateinit var commonTabLayout: CommonTabLayout

    @BindView(R.id.ic_title)
    lateinit var icTitle: RelativeLayout

    private var mFavoritesPageAdapter: PageAdapter<Fragment>? = null

    @BindView(R.id.contentViewPager)
    lateinit var mViewPager: ViewPager
    private val pages = arrayOf("商品", "资讯")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mFragment = ArrayList<Fragment>()


    override fun getLayout() = R.layout.activity_my_favorites


    override fun init(savedInstanceState: Bundle?) {

        setTopMargin(icTitle)

        for (page in pages) {
            mTabEntities.add(TabEntity(page, 0, 0))
        }

        // The adapter receives mFragment before the list is filled; initFragments runs next, so
        // its notifyDataSetChanged call finds a non-null adapter.
        mFavoritesPageAdapter = PageAdapter(supportFragmentManager, mFragment)
        initFragments()

        commonTabLayout.setTabData(mTabEntities)


        mViewPager.adapter = mFavoritesPageAdapter
        commonTabLayout.setOnTabSelectListener(this)
        mViewPager.addOnPageChangeListener(this)
        mViewPager.setCurrentItem(0, false)
    }


    private fun initFragments() {
        val fragment1 = GoodsFragment()

        val fragment2 = NewsFragment()

        mFragment.add(fragment1)
        mFragment.add(fragment2)
        mFavoritesPageAdapter?.notifyDataSetChanged()

    }


    /**
     * A tab tap moves the pager, and onPageSelected then sets currentTab to the same position, so
     * swipes and taps stay in sync.
     */
    override fun onTabSelect(position: Int) {

        mViewPager.currentItem = position
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onPageSelected(position: Int) {
        commonTabLayout.currentTab = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

}
