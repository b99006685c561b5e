/*
 * Shows and edits the signed-in user's profile: the stored user fills the rows, and each edit is
 * sent to the server right away. Nickname, ID number, sex and birthday come from dialogs and
 * pickers, which write a pending field and call profile(). A new avatar takes a longer route:
 * fromGallery/fromCamera, then luBan compression, then upload, which stores the returned path and
 * only then calls profile(). The pending fields are shared state between these paths, and
 * profile() clears them only after the server accepts.
 */
package com.cs.tatihui.ui.mine

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.UploadEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.view.SettingBar
import com.diy.widget.CircularImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.CameraActivity
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle
import java.io.File
import kotterknife.bindView
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PersonalInfoActivity : CameraActivity() {

    override fun getLayout(): Any =  R.layout.activity_personal_info

    @BindView(R.id.ic_head)
    lateinit var head: RelativeLayout
    private val ivAvatar: CircularImage by bindView(R.id.iv_avatar)
    private val stbNikeName: SettingBar by bindView(R.id.stb_nikename)
    private val stbSex: SettingBar by bindView(R.id.stb_sex)
    private val stbBirthday: SettingBar by bindView(R.id.stb_birthday)
    private val stbIdCard: SettingBar by bindView(R.id.stb_idCard)

    /**
     * Picker positions index into this array, so position 0 or 1 picks the label that is both
     * shown and sent as gender.
     */
    private val mSexOption = arrayOf("男", "女")
    /**
     * Starts at 0 whatever gender is stored, so the first time the sex picker opens, the first
     * option is preselected.
     */
    private var sexSelectOption = 0
    /**
     * The pending values below are sent by profile() only when non-empty, so an empty string means
     * "unchanged", not "clear this field".
     */
    private var mNikeName = ""
    private var mIdCard = ""
    private var mBirthday = ""
    private var mSex = ""
    private var imgString = ""//头像地址

    private lateinit var userInfoBean: User.UserinfoBean

    /**
     * Rows are filled from the locally saved user, not fetched from the server, so they show
     * whatever SaveManageHandle last stored.
     */
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(head)

        val user =     SaveManageHandle.getUser()
        userInfoBean = user
        GlideUtils.loadImage(_activity,user.avatar,1, ivAvatar)
        stbNikeName.setRightText(user.nickname)
        stbSex.setRightText(user.gender)
        stbBirthday.setRightText(user.birthday)
        stbIdCard.setRightText(user.id_card)

    }

    /**
     * Posts the token plus only the pending fields that are non-empty, so one call usually carries
     * just the field that was edited.
     */
    private fun profile() {
        val post: com.lzy.okgo.request.PostRequest<SimpleResponse> = OkGo.post(Url.PROFILE)
        post.tag(this)
        val params = HttpParams()
        params.put("token",  getToken())
        if (!TextUtils.isEmpty(mNikeName)) {
            params.put("nickname", mNikeName)
        }
        if (!TextUtils.isEmpty(mIdCard)) {
            params.put("id_card", mIdCard)
        }
        if (!TextUtils.isEmpty(mBirthday)) {
            params.put("birthday", mBirthday)
        }
        if (!TextUtils.isEmpty(mSex)) {
            params.put("gender", mSex)
        }
        if (!TextUtils.isEmpty(imgString)) {
            params.put("avatar", imgString)
        }
        post.params(params)
                .execute(object :DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){


            override fun onSuccess(response: Response<SimpleResponse>) {
                // After a success every pending field is cleared, so the next edit sends only
                // itself. After a failure they are kept, so an edit to nickname followed by a
                // failed call is resent together with the next change.
                if (response.body().code == "200") {
                    // The ID number row is updated only here, after the server accepts. Nickname,
                    // sex and birthday rows are set before the request, so they can show values
                    // the server refused.
                    if (!TextUtils.isEmpty(mIdCard)) {
                        stbIdCard.setRightText(mIdCard)
                    }
                    mNikeName = ""
                    mIdCard = ""
                    mBirthday = ""
                    mSex = ""
                    imgString = ""
                    showToast(response.body().msg)
                }else{
                    showToast(response.body().msg)
                }

            }
        })

    }

    //luban 压缩
    private fun  luBan(file: File) {
        // Compressed copies go to a "tth" folder under the shared Pictures directory, which
        // mkdirs() creates on first use.
        val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        var fileExternal = externalStoragePublicDirectory.absoluteFile
        var fileTagDir = File(fileExternal, "tth")
        if (!fileTagDir.exists()) {
            fileTagDir.mkdirs()
        }
        // ignoreBy(100) is Luban's size threshold in kilobytes; smaller files are passed on
        // uncompressed. The result is handled asynchronously through the listener.
        Luban.with(_activity)
            .load(file)
            .ignoreBy(100)
            .setTargetDir(fileTagDir.toString())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }
                // A successful compression continues straight into upload, so profile() runs only
                // after both steps succeed.
                override fun onSuccess(new_file: File?) {
                    //上传
                    upload(new_file!!)

                }
                // A failed compression ends the avatar flow here; nothing is uploaded and no
                // pending field changes.
                override   fun onError(e: Throwable?) {
                    showToast("图片压缩失败")
                }

            }).launch()

    }
    /**
     * Sends the image as multipart field "file". On success the returned url is shown at once,
     * while the returned path is what profile() sends as avatar.
     */
    private fun upload(file: File){
        val postRequest: com.lzy.okgo.request.PostRequest<LzyResponse<UploadEntity>> = OkGo.post(Url.UPLOAD)
        postRequest.tag(this)
        val httpParams = HttpParams()
        httpParams.put("file", file)
        postRequest.params(httpParams)
            .execute(object : DialogCallback<LzyResponse<UploadEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<UploadEntity>>) {
                    if (response.body().code == "200") {
                        GlideUtils.loadImage(_activity,response.body().data.url,1, ivAvatar)
                        imgString = response.body().data.path
                        profile()
                        showToast(response.body().msg)
                    }else{
                        showToast(response.body().msg)
                    }
                }
            })
    }

    /**
     * Each clicked row opens its own editor. Every editor except the avatar dialog ends by calling
     * profile() itself.
     */
    @OnClick(R.id.stb_nikename, R.id.stb_sex, R.id.stb_birthday,
        R.id.stb_idCard,R.id.stb_avatar)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.stb_avatar ->
            {
                showMineAvatarDialog(360,360)
            }
            R.id.stb_nikename ->
                {
                    showNikeNamePickerView()
                }
            R.id.stb_idCard ->
                {
                    showIdCardPickerView()
                }
            R.id.stb_sex -> showSexPickerView()
            R.id.stb_birthday -> showDatePickerView()
            else -> {
            }
        }
    }

    /**
     * Gallery and camera results take the same route; only the file is used and the bitmap is
     * ignored.
     */
    override fun fromGallery(cameraBitmap: Bitmap, file: File) {
        luBan(file)
    }

    override fun fromCamera(cameraBitmap: Bitmap, file: File) {
        luBan(file)
    }


    /**
     * 昵称
     */
    private fun showNikeNamePickerView() {
        MaterialDialog(_activity).show {
            title(text = "请输入昵称")
            positiveButton(text = "确定")
            negativeButton(text = "取消")
            // The dialog's input keeps the nickname to at most 12 characters. The row text changes
            // before the server answers.
            input(maxLength = 12) { _, text ->
                // Text submitted with the action button
                stbNikeName.setRightText(text.toString())
                mNikeName = "$text"
                profile()
            }
        }
    }


    /**
     * 身份证号
     */
    private fun showIdCardPickerView() {

        MaterialDialog(_activity).show {
            title(text = "请输入身份证号")
            positiveButton(text = "确定")
            negativeButton(text = "取消")
            // The text keyboard is used, so a final check letter X can be typed, and input is
            // limited to 18 characters.
            input(inputType = InputType.TYPE_CLASS_TEXT,maxLength = 18) { _, text ->
                // Text submitted with the action button
                mIdCard = "$text"
                profile()
            }
        }

    }

    /**
     * 性别
     */
    private fun showSexPickerView() {
        val pvOptions = OptionsPickerBuilder(_activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                val sex = mSexOption[options1]
                stbSex.setRightText(sex)
                // Storing the index makes the picker reopen on the last choice within this screen.
                sexSelectOption = options1
                mSex = mSexOption[options1]
                profile()
            }
        })
                .setTitleText("性别")
                .setSelectOptions(sexSelectOption)
                .build<String>()
        pvOptions.setPicker(mSexOption.toList())
        pvOptions.show()
    }

    /**
     * 生日
     */
    private fun showDatePickerView() { // 弹出时间选择器

        // The picked date is formatted as yyyy-MM-dd, so the row and the sent birthday hold the
        // same string, e.g. 1990-05-03.
        val pvTime = TimePickerBuilder(_activity, OnTimeSelectListener { date, v ->
            stbBirthday.setRightText(TimeUtils.date2String(date, "yyyy-MM-dd"))
            mBirthday = TimeUtils.date2String(date, "yyyy-MM-dd")
            profile()
        }).setTitleText("日期选择").build()
        pvTime.show()
    }
}
