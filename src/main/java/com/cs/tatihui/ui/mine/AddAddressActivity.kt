/*
 * Screen for adding a new delivery address or editing an existing one. On init it starts a
 * background thread that parses a bundled province/city/district JSON file into three parallel
 * lists for a three-level picker, then sets mHasLoaded. The picker will not open until that flag
 * is set. When the bundle's "type" is 1, the fields are prefilled from a serialized AddressEntity,
 * and saving posts only the non-blank fields to the edit endpoint. Otherwise all four fields must
 * be filled before posting to the add endpoint. Both requests show the server message and close
 * the screen only when the code is "200".
 */
package com.cs.tatihui.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.AddressEntity
import com.cs.tatihui.entity.ProvinceInfo
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.SimpleResponse
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class AddAddressActivity : BaseActivity() {
    private val headTitle by bindView<AppCompatTextView>(R.id.head_title)
    private val etName by bindView<AppCompatEditText>(R.id.et_name)
    private val etPhone by bindView<AppCompatEditText>(R.id.et_phone)
    private val tvAddress by bindView<TextView>(R.id.tv_address)
    private val etAddressDetails by bindView<AppCompatEditText>(R.id.et_address_details)
    private val icTitle by bindView<RelativeLayout>(R.id.ic_title)
    /**
     * Assigned only in edit mode (type 1); editAddress reads it and is reached only in that mode,
     * so add mode never touches it.
     */
    private lateinit var addressEntity: AddressEntity

    override fun getLayout(): Any = R.layout.activity_add_address

    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = bundle.getString("name")
        setTopMargin(icTitle)
        // Starts at most one parse thread per activity instance, so the lists are not filled twice
        // if init runs again.
        if (thread == null) {
            // Parsing runs off the main thread; loadData writes the option lists from this thread
            // and publishes them through the volatile flag.
            thread = Thread { loadData(getProvinceInfos()) }
            thread!!.start()
        }
        // Type 1 means edit mode: the form is filled from the passed entity, and tvAddress gets
        // the stored address text rather than a picker result.
        if (bundle.getInt("type") == 1){
            addressEntity = bundle.getSerializable("address") as AddressEntity
            etName.setText(addressEntity.name)
            etPhone.setText(addressEntity.tel)
            tvAddress.text = addressEntity.address
            etAddressDetails.setText(addressEntity.locationaddress)
        }
    }
    @OnClick(R.id.stb_address,R.id.tv_save)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.stb_address -> //选择城市
                showPickerView()
            // Edit mode skips the required-field checks, because editAddress simply omits blank
            // fields.
            R.id.tv_save -> if (bundle.getInt("type") == 1){
                editAddress()
            }else{//新增
                // Checks run in form order; only the first empty field gets its prompt, and the
                // request is not sent.
                if (TextUtils.isEmpty(etName.text.toString())) {
                    showToast("请输入收货人姓名")
                    return
                } else if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入收货人手机号")
                    return
                } else if (TextUtils.isEmpty(tvAddress.text.toString())) {
                    showToast("请选择收货地址")
                    return
                } else if (TextUtils.isEmpty(etAddressDetails.text.toString())) {
                    showToast("请输入详细地址")
                    return
                }
                addAddress()
            }
        }
    }

    private fun addAddress() {
        OkGo.post<SimpleResponse>(Url.ADD_ADDRESS)
                .tag(this)
                .params("token", token)
                .params("name", etName.text.toString())
                .params("tel", etPhone.text.toString())
                .params("address", tvAddress.text.toString())
                .params("locationaddress", etAddressDetails.text.toString())
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<SimpleResponse>) {
                        // The status code is compared as the string "200"; any other value keeps
                        // the screen open with the server message.
                        if (response.body().code == "200") {
                            showToast(response.body().msg)
                            finish()
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    private fun editAddress() {
        val params = HttpParams()
        params.put("token", token)
        // Identifies which stored address to update; the id comes from the entity passed in the
        // bundle.
        params.put("address_id", addressEntity.id)
        // Blank fields are not sent at all, so clearing the phone field leaves the request without
        // a "tel" parameter.
        if (!TextUtils.isEmpty(etName.text.toString())) params.put("name", etName.text.toString())
        if (!TextUtils.isEmpty(etPhone.text.toString())) params.put("tel", etPhone.text.toString())
        if (!TextUtils.isEmpty(tvAddress.text.toString())) params.put("address", tvAddress.text.toString())
        if (!TextUtils.isEmpty(etAddressDetails.text.toString())) params.put("locationaddress", etAddressDetails.text.toString())
        OkGo.post<SimpleResponse>(Url.EDIT_ADDRESS)
                .tag(this)
                .params(params)
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<SimpleResponse>) {
                        if (response.body().code == "200") {
                            showToast(response.body().msg)
                            finish()
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }


    /**
     * Volatile so that once the main thread sees true, the lists written before it on the parse
     * thread are visible too.
     */
    @Volatile
    private var mHasLoaded = false
    private var thread: Thread? = null


    private var options1Items: List<ProvinceInfo> = ArrayList()
    /**
     * Parallel to options1Items: entry i holds the city names of province i.
     */
    private var options2Items: MutableList<List<String>> = ArrayList()
    /**
     * Entry [i][j] holds the district names of city j in province i; all three lists must keep the
     * same index alignment.
     */
    private var options3Items: MutableList<List<List<String>>> = ArrayList()
    private fun showPickerView() {
        // Tapping before parsing finishes only shows a loading toast, so the picker is never built
        // on partly filled lists.
        if (!mHasLoaded) {
            showToast("数据加载中...")
            return
        }
        val positions = this.defaultCity
        // The selected names are joined without a separator; picking (0, 1, 2) gives province 0 +
        // its city 1 + that city's district 2. Any empty level contributes an empty string.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = (if (options1Items.isNotEmpty()) options1Items[options1].pickerViewText else "") +
                    (if (options2Items.isNotEmpty() && options2Items[options1].isNotEmpty()) options2Items[options1][option2] else "") +
                            (if ((options2Items.isNotEmpty() && options3Items[options1].isNotEmpty())
                                    && options3Items[options1][option2].isNotEmpty()) options3Items[options1][option2][options3] else "")
            tvAddress.text = tx
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK) //设置分割线的颜色
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .setTextColorCenter(Color.BLACK) //设置选中项的颜色
                .setContentTextSize(20)
                .isDialog(false) //是否显示半透明背景
                .setSelectOptions(positions[0], positions[1], positions[2]) //设置默认选中项
                .build<Any>()
        // The picker reads the three lists by the same indices that loadData built, which is why
        // their alignment matters.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        //三级选择器
        KeyboardUtils.hideSoftInput(_activity)
        pvOptions.show()
    }

    /**
     * Runs on the background thread: for each province it builds one city-name list and one list
     * of district-name lists, appending them in province order.
     */
    private fun loadData(provinceInfos: List<ProvinceInfo>) {
        options1Items = provinceInfos
        for (i in provinceInfos.indices) {
            val provinceInfo = provinceInfos[i]
            val cityEntities = provinceInfo.cityList
            val cityNames: MutableList<String> = ArrayList()
            val districtNames: MutableList<List<String>> = ArrayList()
            for (j in cityEntities.indices) {
                val cityEntity = cityEntities[j]
                cityNames.add(cityEntity.name) //添加城市
                val district: MutableList<String> = ArrayList()
                for (k in cityEntity.cityList.indices) {
                    // Same element as cityEntity; district names are taken from the city's own
                    // nested cityList.
                    district.add(cityEntities[j].cityList[k].name) //添加区
                }
                districtNames.add(district)
            }
            options2Items.add(cityNames)
            options3Items.add(districtNames)
        }
        // Set only after all three lists are complete, which is the sole condition showPickerView
        // checks.
        mHasLoaded = true
    }

    private fun getProvinceInfos(): List<ProvinceInfo> {
        //解析数据
        val jsonData = Utils.getJson(_activity, "china_city_data.json")
        // The TypeToken keeps the generic element type, so Gson builds ProvinceInfo objects rather
        // than untyped maps.
        return GsonUtils.fromJson<List<ProvinceInfo>>(jsonData, object : TypeToken<List<ProvinceInfo>>() {}.type)
    }

    /**
     * Finds the picker's initial selection by exact name match at each level, stopping at the
     * first match. Any level not found stays 0: if the province is at index 1 but the city is
     * missing, the result is [1, 0, 0].
     */
    private val defaultCity: IntArray
        //获取默认 地址的坐标
        get() {
            val positions = IntArray(3)
            for (i in options1Items.indices) {
                val provinceInfo = options1Items[i]
                if ("北京省" == provinceInfo.name) {
                    positions[0] = i
                    val cityList = provinceInfo.cityList
                    var j = 0
                    val cityCount = cityList.size
                    while (j < cityCount) {
                        val cityInfo = cityList[j]
                        if ("北京市" == cityInfo.name) {
                            positions[1] = j
                            val areaList = cityInfo.cityList
                            var k = 0
                            val areaCount = areaList.size
                            while (k < areaCount) {
                                val areaInfo = areaList[k]
                                if ("东城区" == areaInfo.name) {
                                    positions[2] = k
                                    break
                                }
                                k++
                            }
                            break
                        }
                        j++
                    }
                    break
                }
            }
            return positions
        }


}
