/*
 * Shows the user's saved addresses in a refreshable list, loaded by a token-only POST to
 * Url.ADDRESS_LIST and reloaded through refresh() on every onResume. Tapping a row either returns
 * that address to the caller or opens AddAddressActivity to edit it, depending on the "form"
 * extra. Row buttons toggle the default flag or delete the address through their own POST
 * requests, and a "200" reply to either one leads to a list refresh.
 */
package com.cs.tatihui.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.AddressEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.mine.adapter.AddressAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

class AddressListActivity : BaseRefreshActivity<AddressEntity, AddressAdapter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    override fun getLayout() = R.layout.activity_address_list

    override fun getRecycle() = recyclerView

    override fun getRefreshView() = refresh

    /**
     * The adapter is built over the inherited list before initRecycleView and addRefresh run, and
     * both click listeners are attached to that same adapter instance.
     */
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        adapter = AddressAdapter(list)
        initRecycleView()
        addRefresh()
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)
    }


    /**
     * Reloading here, not only in init, lets the list pick up an address added or edited in
     * AddAddressActivity once that screen closes.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Sends only the token; each request is tagged with this activity and shows a loading dialog
     * while it runs.
     */
    override fun getData() {
        OkGo.post<LzyResponse<List<AddressEntity>>>(Url.ADDRESS_LIST)
                .tag(this)
                .params("token", token)
                .execute(object : DialogCallback<LzyResponse<List<AddressEntity>>>(LoadingDialogUtils.createLoadingDialog(_activity)) {

                    override fun onSuccess(response: Response<LzyResponse<List<AddressEntity>>>?) {

                        // Only code "200" (compared as a string) hands the data to
                        // onRequestSuccess, any other code shows the server message.
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    /**
     * Deletes by server id, not by list position; on "200" the server message is shown and the
     * list is reloaded, so the row disappears only after the new fetch.
     */
    private fun delAddress(id: Int) {
        OkGo.post<SimpleResponse>(Url.DEL_ADDRESS)
                .tag(this)
                .params("token", token)
                .params("address_id", id)
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {

                    override fun onSuccess(response: Response<SimpleResponse>?) {

                        if (response!!.body().code == "200") {
                            showToast(response.body().msg)
                            refresh()
                        } else {
                            showToast(response.body().msg)
                        }
                    }

                })

    }

    @OnClick(R.id.tv_addAddress)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_addAddress -> myStartActivity(AddAddressActivity::class.java, null)
        }

    }

    /**
     * When the "form" extra is 1, the screen acts as a picker: the tapped address goes back in the
     * "address" extra with result code 1002 and the activity finishes. Any other value opens
     * AddAddressActivity in edit mode.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter!!.getItem(position) as AddressEntity
        if (bundle.getInt("form") == 1) {
            val intent = Intent()
            intent.putExtra("address", entity)

            setResult(1002, intent)
            finish()
        } else {
            // This local Bundle shadows the inherited bundle and carries the title, type 1 and the
            // entity for the editor.
            val bundle = Bundle()
            bundle.putString("name", "编辑地址")
            bundle.putInt("type", 1)
            bundle.putSerializable("address", entity)
            myStartActivity(AddAddressActivity::class.java, bundle)
        }


    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter!!.getItem(position) as AddressEntity
        when (view!!.id) {
            // Sends the opposite flag: ifdefault "0" sends "1", and any other value, such as "1",
            // sends "0"; the row only changes after the refresh that a "200" reply triggers.
            R.id.cb_default -> editAddress(entity.id.toString(), if (entity.ifdefault == "0") "1" else "0")
            R.id.iv_delete -> {
                delAddress(entity.id)
            }
            else -> {
            }
        }
    }

    /**
     * On "200" the list reloads without a message; otherwise the server message is shown.
     */
    private fun editAddress(id: String, ifDefault: String) {
        val params = HttpParams()
        params.put("token", token)
        params.put("address_id", id)
        params.put("ifdefault", ifDefault)

        OkGo.post<SimpleResponse>(Url.EDIT_ADDRESS)
                .tag(this)
                .params(params)
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<SimpleResponse>?) {
                        if (response!!.body().code == "200") {
                            refresh()
                        } else {
                            showToast(response.body().msg)
                        }
                    }

                })
    }
}
