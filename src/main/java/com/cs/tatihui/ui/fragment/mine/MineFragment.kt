/*
 * Shows the signed-in user's profile and sends taps to other screens. On every resume it requests
 * the user record from Url.USER, but only if a user is saved locally. On success it fills the
 * avatar, name, ID, score and coupon views, stores the record again, and then asks Url.GET_SITE
 * for the customer-service number shown on stbCall. The call row later dials whatever text that
 * row holds. The VIP link requests the user record again and picks a page from its group.
 */
package com.cs.tatihui.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mall.PointsMallActivity
import com.cs.tatihui.ui.mine.AddressListActivity
import com.cs.tatihui.ui.mine.MyCollectionActivity
import com.cs.tatihui.ui.mine.MyCouponActivity
import com.cs.tatihui.ui.mine.PersonalInfoActivity
import com.cs.tatihui.ui.mine.ReturnActivity
import com.cs.tatihui.ui.mine.SettingActivity
import com.cs.tatihui.ui.mine.VipCardActivity
import com.cs.tatihui.ui.mine.VipRenewActivity
import com.cs.tatihui.ui.order.OrderActivity
import com.cs.tatihui.view.SettingBar
import com.diy.widget.CircularImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseFragment
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class MineFragment:BaseFragment() {


    /**
     * Bound by ButterKnife, not by a lazy delegate like the fields below, so reading it before
     * that binding has run throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.iv_setting)
    lateinit var ivSetting: ImageView
    /**
     * kotterknife delegates look up the view on first access, so these fields are safe to read
     * only once the layout is inflated.
     */
    private val stbCall: SettingBar by bindView(R.id.stb_call)
    private val ivHead: CircularImage by bindView(R.id.iv_head)
    private val tvName: TextView by bindView(R.id.tv_name)
    private val tvId: TextView by bindView(R.id.tv_id)
    private val tvScore: TextView by bindView(R.id.tv_score)
    private val tvCoupon: TextView by bindView(R.id.tv_coupon)

    override fun getLayout(): Int? {
        return R.layout.fragment_mine
    }


    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(ivSetting)
    }



  /**
   * Runs on each return to the foreground, so the profile is fetched again every time, not just
   * once.
   */
  override fun onResume() {
        super.onResume()
        getUserData()
    }

    @OnClick(R.id.stb_call, R.id.stb_address, R.id.stb_my_waybill, R.id.stb_my_favorites,
        R.id.tv_all_order,R.id.tv_dzf,R.id.tv_dfh,R.id.tv_dsh,R.id.tv_finish,
        R.id.tv_return,R.id.iv_setting,R.id.ll_coupon,R.id.ll_score,R.id.iv_head,
        R.id.tv_name,R.id.tv_look)
    fun onViewClicked(view: View) {
        // A fresh Bundle on each click; only the order branches use it.
        var bundle= Bundle()
        when (view.id) {
            R.id.iv_head,R.id.tv_name -> myStartActivity(PersonalInfoActivity::class.java, null)
            R.id.iv_setting -> myStartActivity(SettingActivity::class.java, null)
            R.id.ll_coupon -> myStartActivity(MyCouponActivity::class.java, null)
            R.id.ll_score ->{
                val data= Bundle()
                data.putString("name","积分商城")
                myStartActivity(PointsMallActivity::class.java,data)
            }
            R.id.stb_address -> myStartActivity(AddressListActivity::class.java, null)
            R.id.stb_call -> {
                MaterialDialog(_activity).show {
                    message(text = "是否确认拨打客服电话?")
                    positiveButton {
                        // Reads the row's text when the user confirms. If getTel has not succeeded
                        // yet, it dials whatever text the layout set.
                        Utils.callPhone(_activity, stbCall.rightText.toString())
                    }
                    negativeButton { }
                }
            }
            R.id.stb_my_waybill ->ToastUtils.showShort("即将开放,敬请期待")
            R.id.stb_my_favorites -> myStartActivity(MyCollectionActivity::class.java, null)
            R.id.tv_all_order -> {
                // Each order entry opens OrderActivity with a different "type": 0 here, then 1 to
                // 4 for tv_dzf, tv_dfh, tv_dsh and tv_finish.
                bundle.putInt("type",0)
                myStartActivity(OrderActivity::class.java,bundle)
            }
            R.id.tv_dzf -> {
                bundle.putInt("type",1)
                myStartActivity(OrderActivity::class.java,bundle)
            }
            R.id.tv_dfh -> {
                bundle.putInt("type",2)
                myStartActivity(OrderActivity::class.java,bundle)
            }
            R.id.tv_dsh -> {
                bundle.putInt("type",3)
                myStartActivity(OrderActivity::class.java,bundle)
            }
            R.id.tv_finish -> {
                bundle.putInt("type",4)
                myStartActivity(OrderActivity::class.java,bundle)
            }
            R.id.tv_return -> myStartActivity(ReturnActivity::class.java, null)
            R.id.tv_look -> openVipPage()
        }
    }
    private fun getUserData(){
        // With no saved user, nothing is requested and the views keep their current text. The
        // phone-number lookup is skipped too, because it only runs from the success callback
        // below.
        if (SaveManageHandle.getUser()==null){
            return
        }
        // Tagged with the fragment so that requests carrying this tag can be cancelled as a group.
        OkGo.post<LzyResponse<User>>(Url.USER).tag(this)
            .params("token", getToken()).execute(object : JsonCallback<LzyResponse<User>>() {
                override fun onSuccess(response: Response<LzyResponse<User>>) {
                    // The code is compared as the string "200". Any other code is ignored
                    // silently, so the views keep their old values.
                    if (response.body().code=="200"){
                        val data=response.body().data.userinfo

                        GlideUtils.loadImage(this@MineFragment.context,data.avatar,1,ivHead)
                        tvName.text = data.nickname
                        // For example, a user_id of 15 is shown as "ID:15".
                        tvId.text = "ID:${data.user_id}"
                        tvScore.text=data.score.toString()
                        tvCoupon.text=data.coupon.toString()
                        // Overwrites the stored user with the server's copy, so later
                        // SaveManageHandle.getUser() calls see the latest values.
                        SaveManageHandle.saveUser(response.body().data.userinfo)
                        // Chained here, so the number is fetched only after the profile has
                        // loaded.
                        getTel()
                    }
                }
            })
    }

    private fun getTel(){
        // Asks for the "customerservice" site setting. Its value becomes the call row's right-hand
        // text.
        OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE).tag(this)
            .params("sitename","customerservice")
            .execute(object : JsonCallback<LzyResponse<DescEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<DescEntity>>){
                    if (response.body().code=="200"){
                        stbCall.rightText= response.body().data.value
                    }
                }

            })
    }

    private fun openVipPage(){
        // Requests the user afresh on each tap, so the group check uses the server's current value
        // rather than the saved user. If the code is not "200", the tap opens nothing.
        OkGo.post<LzyResponse<User>>(Url.USER).tag(this)
            .params("token", getToken()).execute(object : JsonCallback<LzyResponse<User>>() {
                override fun onSuccess(response: Response<LzyResponse<User>>) {
                    if (response.body().code=="200"){
                        val data=response.body().data.userinfo
                        // Users in group "2" go to renewal, all others to the card page
                        if (data.group_id=="2"){
                            myStartActivity(VipRenewActivity::class.java, null)
                        }else{
                            myStartActivity(VipCardActivity::class.java, null)
                        }
                    }
                }
            })
    }

}
