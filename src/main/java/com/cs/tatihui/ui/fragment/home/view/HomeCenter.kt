/*
 * Builds one home-page section that lists either boutique products or today's specials in a
 * three-column grid, chosen by the constructor's type, where 1 means boutique. That type decides
 * the title, the attached adapter, the label sent to the goods list and the entity class assumed
 * on a tap, so these must stay in step. Callers push rows with fillData or fillOfferData, and each
 * refreshes only its own adapter.
 */
package com.cs.tatihui.ui.fragment.home.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.fragment.home.adapter.HomeCenterAdapter
import com.cs.tatihui.ui.fragment.home.adapter.HomeOfferAdapter
import com.cs.tatihui.ui.home.GoodsListActivity
import com.wc.mylibrary.utils.Utils

class HomeCenter(context: Context, type: Int?) : LinearLayout(context),
    BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView

    @BindView(R.id.tvMore)
    lateinit var tvMore: TextView

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.rl_bottom)
    lateinit var rlBottom: RelativeLayout
    private lateinit var mHomeCenterAdapter: HomeCenterAdapter
    private lateinit var mHomeOfferAdapter: HomeOfferAdapter
    /**
     * The adapters hold these lists by reference, so the fill methods must change them in place
     * and not reassign them.
     */
    private var listBoutique: MutableList<HomeEntity.Boutique> = ArrayList()
    private var listOffer: MutableList<HomeEntity.Offer> = ArrayList()
    private var type = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_center, this)
        ButterKnife.bind(this, this)
        // This must run before initRv, which reads the property rather than the parameter. A null
        // type throws here.
        this.type = type!!
        initRv()
        // Inside init, type here is the constructor parameter. Any value other than 1 or 2 keeps
        // the layout's own title and leaves rl_bottom as laid out.
        if (type == 1) {
            tvTitle.text = "精品推荐"
        } else if (type == 2) {
            tvTitle.text = "今日特价"
            rlBottom.visibility = View.VISIBLE
        }
    }

    private fun initRv() {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        mHomeCenterAdapter = HomeCenterAdapter(listBoutique)
        mHomeOfferAdapter = HomeOfferAdapter(listOffer)
        // Both adapters are built and both get this click listener, but only the one matching type
        // is attached. Filling the other list changes nothing on screen.
        if (type == 1) {
            recyclerView.adapter = mHomeCenterAdapter
        } else {
            recyclerView.adapter = mHomeOfferAdapter
        }
        mHomeCenterAdapter.onItemClickListener=this
        mHomeOfferAdapter.onItemClickListener=this
    }

    fun fillData(list: MutableList<HomeEntity.Boutique>){
        listBoutique.clear()
        listBoutique.addAll(list)
        mHomeCenterAdapter.notifyDataSetChanged()
    }

    fun fillOfferData(list: MutableList<HomeEntity.Offer>){
        listOffer.clear()
        listOffer.addAll(list)
        mHomeOfferAdapter.notifyDataSetChanged()
    }


    @OnClick(R.id.tvMore,R.id.tv_hot_more)
    fun onViewClicked(view: View){
        when(view.id){
            R.id.tvMore->{
                var bundle: Bundle
                // The goods list receives label "2" for boutique, "3" for specials, or "4" for hot
                // sellers from tv_hot_more, each with its section title.
                if (type == 1) {
                    bundle = Bundle()
                    bundle.putString("label", "2")
                    bundle.putString("name", "精品推荐")

                } else {
                    bundle = Bundle()
                    bundle.putString("label", "3")
                    bundle.putString("name", "今日特价")
                }
                Utils.myStartActivity(context, GoodsListActivity::class.java,bundle)
            }
            R.id.tv_hot_more->{
                var bundle = Bundle()
                bundle.putString("label", "4")
                bundle.putString("name", "热销商品")
                Utils.myStartActivity(context, GoodsListActivity::class.java,bundle)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var bundle = Bundle()
        // The cast matches the adapter that initRv attached for this type, and the product id is
        // passed on as a string.
        if (type==1){
            bundle.putString("id",(adapter?.getItem(position) as HomeEntity.Boutique).id.toString())
        }else{
            bundle.putString("id",(adapter?.getItem(position) as HomeEntity.Offer).id.toString())
        }
        Utils.myStartActivity(context,ProductDetailsActivity::class.java,bundle)
    }
}
