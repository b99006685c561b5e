/*
 * Takes a search term from the edit field and, when the search label is clicked, passes it under
 * the "keywords" key in a Bundle to SearchResultActivity. Empty input shows a toast and opens
 * nothing.
 */
package com.cs.tatihui.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import butterknife.OnClick

import com.cs.tatihui.R
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

class SearchActivity : BaseActivity() {
    private val llTop: LinearLayout by bindView(R.id.ll_top)
    private val etSearch: AppCompatEditText by bindView(R.id.et_search)
    private val tvSearch: TextView by bindView(R.id.tv_search)
    override fun getLayout(): Any = R.layout.activity_search
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(llTop)
    }


    @OnClick(R.id.tv_search)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // isEmpty only checks for zero length, so input made only of spaces passes and is
                // sent as typed.
                if (TextUtils.isEmpty(etSearch.text.toString())) {
                    showToast("请输入")
                    return
                }
                val bundle = Bundle();
                // The key "keywords" must match what SearchResultActivity.init reads with
                // bundle.getString.
                bundle.putString("keywords", etSearch.text.toString())
                myStartActivity(SearchResultActivity::class.java,bundle)

            }

        }
    }


}
