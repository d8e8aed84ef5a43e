package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class UpdateUserInfoActivity : AppBaseActivity() {

    private val mListHy = java.util.ArrayList<String>()
    private val mListNsr = java.util.ArrayList<String>()
    private val mListJyNsr = java.util.ArrayList<String>()
    private val mListJyAge = java.util.ArrayList<String>()
    private val mListJyHeight = java.util.ArrayList<String>()

    private val requestTypeUpdateUserInfo = 0

    private var headIcon = ""
    private var optionJyHeight = 160
    private var optionNsr = 0
    private var option1Age = 0
    private var option2Age = 0
    private var optionJyAge = 0
    private var optionJyNsr = 0
    private var optionHy = 0
    /**
     * These stay "0" until an age range is picked in showJyAge.
     */
    private var option1IdAge = "0"
    private var option2IdAge = "0"

    private fun initClickPhoto(data: PersonInfoBean) {
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            initPictureSelector(188)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 188 must match the one passed to initPictureSelector from the header click,
        // or the picked image is ignored.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            // Every returned item is applied in turn, so if several images come back, the last
            // image becomes headIcon.
            list.forEach { media ->
                val mediaType = media.pictureType
                if (mediaType.contains("image", true)) {
                    // Cropping is enabled in the selector, so the cropped file is preferred
                    // whenever one exists.
                    headIcon = if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                    findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
                }
            }
        }
    }

    /**
     * 选择照片
     */
    internal fun initPictureSelector(requestTypeUpdateUserInfo: Int) {
        // The gallery opens only after the storage permissions are granted. Both denial paths show
        // the same dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(requestTypeUpdateUserInfo)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传头像
     */
    private fun uploadPhoto(photoPath: String) {
        // Loading is shown before either branch. Only the upload failure path hides it here.
        showLoading(requestTypeUpdateUserInfo, true)
        // A path already starting with http is treated as remote and is not uploaded again. Only
        // local files go to OSS.
        if (photoPath.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, photoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // From here on headIcon holds the uploaded fileName rather than the local
                    // path.
                    headIcon = fileName
                    requestUpdateData()
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    showLoading(requestTypeUpdateUserInfo, false)
                    showToast(this@UpdateUserInfoActivity, "上传图片失败")
                }
            })
        }
    }

    /**
     * 选择行业
     */
    private fun changeHy(hangYe_tv: TextView) {
        AppUtil.hideInput(mContext)
        if (mListHy.isEmpty()) {
            mListHy.add("销售/业务")
            mListHy.add("人事/行政")
            mListHy.add("生产/制造")
            mListHy.add("采购/贸易")
            mListHy.add("交通/运输")
            mListHy.add("物流/仓储")
            mListHy.add("服务业")
            mListHy.add("个体经营")
            mListHy.add("高级管理")
            mListHy.add("金融")
            mListHy.add("建筑/房地产")
            mListHy.add("广告/市场")
            mListHy.add("传媒/艺术")
            mListHy.add("医疗/护理")
            mListHy.add("生物/制药")
            mListHy.add("法务")
            mListHy.add("财会/审计")
            mListHy.add("IT/互联网")
            mListHy.add("教育/科研")
            mListHy.add("通信/电子")
            mListHy.add("政府机构")
            mListHy.add("农林牧渔")
            mListHy.add("在校学生")
            mListHy.add("其它职业")
        }
        // The list is filled once, and later opens preselect the last chosen index.
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionHy, mListHy, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            hangYe_tv.text = mListHy[options1]
            optionHy = options1
        }, "选择职业", R.color.black)
        pickerView.show()
    }

    /**
     * 选择收入
     */
    private fun changeNsr(mSelfIncome_tv: TextView) {
        AppUtil.hideInput(mContext)
        if (mListNsr.isEmpty()) {
            // The selection resets to 0 only when the list is first built. Later opens start at
            // the last pick.
            optionNsr = 0
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")
            mListNsr.add("不选")
        }
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            mSelfIncome_tv.text = if (mListNsr[options1] == "不选") {
                ""
            } else {
                mListNsr[options1]
            }
            optionNsr = options1
        }, "选择年收入", R.color.black)
        pickerView.show()
    }

    /**
     * 选择交友收入
     */
    private fun changeJyNsr(tv_JyIncome: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJyNsr.isEmpty()) {
            optionJyNsr = 0
            mListJyNsr.add("3万以上")
            mListJyNsr.add("5万以上")
            mListJyNsr.add("10万以上")
            mListJyNsr.add("20万以上")
            mListJyNsr.add("30万以上")
            mListJyNsr.add("不选")
        }
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyNsr, mListJyNsr, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            tv_JyIncome.text = if (mListJyNsr[options1] == "不选") {
                ""
            } else {
                mListJyNsr[options1]
            }
            optionJyNsr = options1
        }, "选择交友年收入", R.color.black)
        pickerView.show()
    }

    /**
     * 选择交友年龄
     */
    private fun changeJyAge(mJyAge_tv: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJyAge.isEmpty()) {
            // Index 1 preselects "21～25岁" on the first open only.
            optionJyAge = 1
            val age1 = arrayOf("18", "21", "26", "31", "36", "41", "46", "51", "56", "60岁以上")
            val age2 = arrayOf("20岁", "25岁", "30岁", "35岁", "40岁", "45岁", "50岁", "55岁", "60岁", "")
            var k = 0
            age1.forEach { age ->
                mListJyAge.add("$age" + if (age2[k++].isEmpty()) "" else "～${age2[k - 1]}")
            }
        }

        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyAge, mListJyAge, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            mJyAge_tv.text = mListJyAge[options1]
            optionJyAge = options1
        }, "选择交友年龄", R.color.black)
        pickerView.show()
    }

    /**
     * 显示年龄选择器
     */
    private fun showJyAge(mJyAge_tv: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAgeList()
        // The second column is indexed by the first column's choice. The third column is unused
        // (index 0, list null).
        val pickView = PickerDialogUtil.initCityPickView(mContext, option1Age, option2Age, 0, OptionData.areaList1Age, OptionData.areaList2Age, null, OptionsPickerView.OnOptionsSelectListener { options1, option2, _, _, _ ->
            val tx = StringBuilder().let {
                // "不选" clears the age range
                if (OptionData.areaList1Age[options1].letter?.contains("不选") != true) {
                    it.append(OptionData.areaList1Age[options1].letter)
                    it.append("～").append(OptionData.areaList2Age[options1][option2].letter)
                }
                it.toString()
            }
            // Ids are stored even when "不选" is picked, although the text is then empty.
            option1IdAge = OptionData.areaList1Age[options1].id
            option2IdAge = OptionData.areaList2Age[options1][option2].id
            mJyAge_tv.text = tx
            option1Age = options1
            option2Age = option2
        }, "选择交友年龄", R.color.black)
        pickView.show()
    }

    /**
     * 选择交友身高
     */
    private fun changeJyHeight(heightHeight: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJyHeight.isEmpty()) {
            // The default index 7 selects "172～177cm". The field's initial 160 is never used as an
            // index, because this reset runs before the first picker opens.
            optionJyHeight = 7
            // There are 13 entries. For i = 0..10 the range is i*6+130 to i*6+135, e.g. 0 →
            // 130～135cm and 10 → 190～195cm. Entry 11 is "196～200cm" and entry 12 is "200cm以上".
            for (i in 0..12) {
                if (i == 11) {
                    mListJyHeight.add("${i * 6 + 130}～200cm")
                } else if (i == 12) {
                    mListJyHeight.add("200cm以上")
                } else {
                    mListJyHeight.add("${i * 6 + 130}～${i * 6 + 135}cm")
                }
            }
        }

        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyHeight, mListJyHeight, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            heightHeight.text = mListJyHeight[options1]
            optionJyHeight = options1
        }, "选择交友身高", R.color.black)
        pickerView.show()
    }

}
