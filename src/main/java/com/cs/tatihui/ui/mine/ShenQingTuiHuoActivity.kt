/*
 * Collects and submits a return request for one ordered item passed in the launching bundle under
 * "goodslist". The +/- buttons keep the requested quantity between 1 and the ordered count, the
 * reason bar loads reasons from the server into a bottom sheet, and the picker fills mSelectList
 * and fileList with up to 6 images. Confirm validates the form, then compresses fileList into
 * compressedFileList with Luban. The request is posted from the compression callback once every
 * file has been compressed, and a "200" reply opens SubmitResultActivity and closes this screen.
 */
package com.cs.tatihui.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.cs.tatihui.R
import com.cs.tatihui.adapter.ImageSelectGridAdapter
import com.cs.tatihui.entity.OrderEntity
import com.cs.tatihui.entity.PleaseBackEntity
import com.cs.tatihui.entity.ReasonEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mine.adapter.ReasonAdapter
import com.cs.tatihui.utils.GlideEngine
import com.cs.tatihui.view.SettingBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.ClickUtils
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import java.io.File
import kotterknife.bindView
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Implements OnAddPicClickListener so the adapter's add tile can open the picker through
 * onAddPicClick.
 */
class ShenQingTuiHuoActivity : BaseActivity(), ImageSelectGridAdapter.OnAddPicClickListener {


    private val stbReason: SettingBar by bindView(R.id.stb_reason)
    private val etDesc: AppCompatEditText by bindView(R.id.et_desc)
    private val ivDesc: AppCompatImageView by bindView(R.id.iv_desc)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)
    private val imageView: AppCompatImageView by bindView(R.id.imageView)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvSize: TextView by bindView(R.id.tv_size)
    private val tvNum: TextView by bindView(R.id.tv_num)
    private val ivJian: AppCompatImageView by bindView(R.id.iv_jian)
    private val tvSqNum: TextView by bindView(R.id.tv_sq_num)
    private val ivJia: AppCompatImageView by bindView(R.id.iv_jia)
    private val rvSelectImg: RecyclerView by bindView(R.id.rv_select_img)
    private val tvConfirm: TextView by bindView(R.id.tv_confirm)


    /**
     * Holds the current picker result; it is replaced as a whole in onActivityResult and handed
     * back to the picker so earlier picks show as selected.
     */
    private var mSelectList: MutableList<LocalMedia> = ArrayList()

    private var mAdapter: ImageSelectGridAdapter? = null
    /**
     * Source files rebuilt from mSelectList paths; its size is the target count that
     * compressedFileList must reach before submitting.
     */
    private var fileList: ArrayList<File> = ArrayList()
    /**
     * Filled one file at a time by Luban's success callback and uploaded as the "voucher" files.
     */
    private var compressedFileList: ArrayList<File> = ArrayList()
    /**
     * The caller must put an OrderEntity.Goodslist under "goodslist"; the cast throws if the extra
     * is missing or of another type.
     */
    private val goodslist: OrderEntity.Goodslist by lazy {
        bundle.getSerializable("goodslist") as OrderEntity.Goodslist
    }

    override fun getLayout(): Any = R.layout.activity_shen_qing_tui_huo

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTop)
        rvSelectImg.layoutManager = GridLayoutManager(_activity, 3, GridLayoutManager.VERTICAL, false)
        mAdapter = ImageSelectGridAdapter(_activity, this)
        // Matches maxSelectNum(6) in selectPic, so the grid and the picker share the same limit.
        mAdapter!!.setSelectMax(6)
        rvSelectImg.adapter = mAdapter
        setGood()
    }

    private fun setGood() {
        var item = goodslist
        GlideUtils.loadImage(_activity, item.mainimage, 1, imageView)
        tvTitle.text = item.name
        tvSize.text = item.sku
        tvNum.text = "x" + item.goodsnum
    }


    override fun onAddPicClick() {
        selectPic()
    }

    /**
     * Requested return quantity, mirrored into tvSqNum, which is the value actually sent as
     * "goodsnum".
     */
    private var num = 1

    @OnClick(
        R.id.iv_jia,
        R.id.iv_jian,
        R.id.stb_reason,
        R.id.tv_confirm
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_jia -> {
                // With goodsnum 3 and num already 3, a tap on plus returns without changing
                // anything.
                if (num >= goodslist.goodsnum) return
                tvSqNum.text = "${++num}"

            }
            R.id.iv_jian -> {
                if (num <= 1) {
                    return
                }
                tvSqNum.text = "${--num}"
            }
            R.id.stb_reason -> {
                getReason()
            }
            R.id.tv_confirm -> {
                // Checks run in order and stop at the first failing one, with a toast; the 2000 ms
                // window on tvConfirm drops repeated taps.
                if (ClickUtils.isFastDoubleClick(tvConfirm, 2000)) return
                // "请选择" is the bar's text until a reason is confirmed in the sheet, so it means no
                // reason has been chosen yet.
                if (stbReason.rightText == "请选择") return showToast("请选择退款原因")
                if (tvSqNum.text=="0") return showToast("请输入正确的商品数量")
                if (mSelectList.isEmpty()) return showToast("请上传退货凭证")
                // Does not submit directly; pleaseReturn is called from the compression callback
                // after all images are compressed.
                luBan()

            }

        }
    }

    /*
    * 描述:提交退货申请
    * */
    private fun pleaseReturn() {
        // Tagged with the activity; quantity comes from tvSqNum's text, reason from the bar's
        // right text and the explanation from etDesc.
        OkGo.post<LzyResponse<PleaseBackEntity>>(Url.PLEASE_BACK).apply {
            tag(this@ShenQingTuiHuoActivity)
            params("token", token)
            params("fatherorder_id", goodslist.fatherorder_id)
            params("order_id", goodslist.order_id)
            params("goodsnum", tvSqNum.text.toString())
            params("reason", stbReason.rightText.toString())
            params("explain", etDesc.text.toString())
            addFileParams("voucher", compressedFileList)
            // The loading dialog is handed to DialogCallback, which takes over showing and hiding
            // it around the request.
            val dialog = LoadingDialogUtils.createLoadingDialog(_activity)
            execute(object : DialogCallback<LzyResponse<PleaseBackEntity>>(dialog) {
                override fun onSuccess(response: Response<LzyResponse<PleaseBackEntity>>) {
                    // The result code is compared as the string "200"; on success the reply data
                    // is forwarded under "pleaseBackEntity" and this screen finishes, so Back does
                    // not return to the filled form.
                    if (response.body().code == "200") {
                        fileList.clear()
                        showToast(response.body().msg)
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "pleaseBackEntity", response.body().data
                        )
                        myStartActivity(SubmitResultActivity::class.java, bundle)
                        finish()
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
        }
    }

    /**
     * 描述: 退货理由
     */
    private fun reasonDialog(list: MutableList<ReasonEntity>) {
        // A new sheet is built on each call, and the check flags of the list items hold the
        // selection.
        val dialog = BottomSheetDialog(this, R.style.dialog)
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.dialog_reason, null)
        dialog.setContentView(contentView)
        dialog.show()
        val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ReasonAdapter(list);
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cb_select -> {
                    // Works as single choice: every flag is cleared and only the tapped row is
                    // set, so tapping row 2 after row 0 leaves just row 2 checked.
                    val size = list.size
                    for (m in 0 until size) {
                        list[m].check = false;
                    }
                    list[position].check = true
                    adapter.notifyDataSetChanged();
                }
            }

        }
        contentView.findViewById<AppCompatImageView>(R.id.iv_finish)
            .setOnClickListener {
                dialog.dismiss()
            }
        contentView.findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                // Writes each checked item's name to the reason bar; if nothing is checked, the
                // placeholder stays and confirm keeps blocking submission.
                dialog.dismiss()
                val size = list.size
                for (m in 0 until size) {
                    if (list[m].check) {
                        stbReason.rightText = list[m].name;
                    }
                }
            }
    }

    /*
    * 描述:退货原因
    * */
    private fun getReason() {
        // Each tap on the reason bar fetches a fresh list; a non-"200" reply shows its message and
        // opens no sheet.
        OkGo.post<LzyResponse<List<ReasonEntity>>>(Url.REASON).apply {
            tag(this@ShenQingTuiHuoActivity)
            execute(object : JsonCallback<LzyResponse<List<ReasonEntity>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<ReasonEntity>>>) {
                    if (response.body().code == "200") {
                        reasonDialog(response.body().data.toMutableList());
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
        }
    }

    /**
     * Passing mSelectList as the preselection lets the user edit the earlier choice; the result
     * comes back in onActivityResult under CHOOSE_REQUEST.
     */
    private fun selectPic() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_WeChat_style)
            .maxSelectNum(6)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .isPreviewImage(true)
            .isCamera(true)
            .enableCrop(false)
            .compress(true)
            .previewEggs(true)
            .selectionMedia(mSelectList)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces the old selection, so removing an image in the
                    // picker also drops it from the upload.
                    mSelectList = PictureSelector.obtainMultipleResult(data)
                    // The result holds the whole selection, so rebuild the file list from it
                    fileList.clear()
                    val size = mSelectList.size
                    for (i in 0 until size) {
                        fileList.add(File(mSelectList.get(i).path))
                    }
                    // The adapter gets the same list instance that later drives fileList and the
                    // empty check on confirm.
                    mAdapter?.setSelectList(mSelectList)
                    mAdapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /*
    * 描述:压缩图片
    * */
    private fun luBan() {
        // Compressed copies are written to DCIM/Camera on external storage.
        val path = Environment.getExternalStorageDirectory()
            .toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        // Cleared first so files from an earlier attempt, for example one that failed, are not
        // counted toward the new total.
        compressedFileList.clear()
        // Luban skips compression for images under 100 KB (ignoreBy is in kilobytes).
        Luban.with(_activity)
            .load(fileList)                   // 传人要压缩的图片列表
            .ignoreBy(100)                                   // 忽略不压缩图片的大小
            .setTargetDir(path)                        // 设置压缩后文件存储位置
            .setCompressListener(object : OnCompressListener { //设置回调
                override fun onStart() {}
                override fun onSuccess(file: File) {
                    compressedFileList.add(file)
                    // The success callback runs once per file; with 3 images, the third call makes
                    // the sizes equal and triggers the upload.
                    if (compressedFileList.size == fileList.size) {
                        pleaseReturn()
                    }
                }

                // Only a toast is shown; compressedFileList can no longer reach fileList's size,
                // so this attempt sends nothing until confirm is pressed again.
                override fun onError(e: Throwable) {
                    // 当压缩过程出现问题时调用
                    showToast("图片压缩失败")
                }
            }).launch()
    }

}
