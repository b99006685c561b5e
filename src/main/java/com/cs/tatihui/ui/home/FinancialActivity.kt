/*
 * Lists the HomeEntity.Son entries passed in the launch bundle under "son" in a vertical
 * RecyclerView. Tapping a row opens LoadRichTextActivity with that entry's name and content.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.ui.LoadRichTextActivity
import com.cs.tatihui.ui.home.adapter.FinancialAdapter
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.Utils

import java.io.Serializable

import kotterknife.bindView

class FinancialActivity : BaseActivity() {
    private lateinit var financialAdapter: FinancialAdapter
    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    private val icTitle by bindView<RelativeLayout>(R.id.ic_title)

    override fun getLayout(): Any = R.layout.activity_financial
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        // The launch bundle must hold a list under "son". If the extra is missing or is not a
        // list, this cast throws.
        val sons: MutableList<HomeEntity.Son> = bundle.getSerializable("son") as MutableList<HomeEntity.Son>
        recyclerView.layoutManager = LinearLayoutManager(this)
        financialAdapter = FinancialAdapter(sons)
        recyclerView.adapter = financialAdapter
        financialAdapter.setOnItemClickListener { adapter, view, position ->
            val son = adapter.getItem(position) as HomeEntity.Son
            // Forwards the tapped entry under "name" and "content". The content is cast to
            // Serializable so the bundle can carry it.
            val bundle = Bundle().apply {
                putString("name", son.name)
                putSerializable("content", son.content as Serializable)
            }
            Utils.myStartActivity(_activity,LoadRichTextActivity::class.java, bundle)
        }
    }
}
