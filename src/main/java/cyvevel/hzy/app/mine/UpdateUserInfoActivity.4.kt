package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * 编辑个人信息
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Read from info.headIconStatus in initViewData. A value of 1 shows the review tip and hides
     * the avatar tip; every other value shows the reverse.
     */
    var headIconStatus=0

    /**
     * Set only in initViewData. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: PersonInfoBean

    /**
     * 兴趣爱好
     */
    private val requestTypeXqah = 100

    /**
     * 喜欢音乐
     */
    private val requestTypeXhyy = 101

    /**
     * 喜欢影视
     */
    private val requestTypeXhys = 102

    /**
     * 喜欢书籍
     */
    private val requestTypeXhsj = 103

    /**
     *昵称修改
     */
    private val requestTypeNickName = 104

    /**
     *想要的人性格
     */
    private val requestTypeXwrx = 202

    /**
     * Holds the friendship value as loaded, so it keeps the starting state while the row's text is
     * edited.
     */
    private var oldHunyinStatus = ""
    private var friendData = ""
    /**
     * These five lists are cleared and refilled from info in initViewData. Calling it again
     * replaces the selections rather than appending to them.
     */
    private val mListXqahSelect = ArrayList<KindInfoBean>()
    private val mListXhyySelect = ArrayList<KindInfoBean>()
    private val mListXhysSelect = ArrayList<KindInfoBean>()
    private val mListXhsjSelect = ArrayList<KindInfoBean>()
    private val mListXwrxSelect = ArrayList<KindInfoBean>()
    /**
     * Raw requirement string from info. getJiaoyouBean parses it into the condition rows, and null
     * is stored as "".
     */
    private var jiaoyouJson = ""
    private var headIcon = ""

    companion object {

        @JvmStatic
        fun newInstance(mContext: BaseActivity) {
            // The cast lets the Context extension isNoLoginToLogin run. When it returns false,
            // nothing is started.
            if (!(mContext as Context).isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }


    /**
     * 初始化页面信息
     */
    private fun initViewData(info: PersonInfoBean) {
        // The first assignment of userInfo. This must come before any code that reads the lateinit
        // field.
        userInfo = info
        headIconStatus= info.headIconStatus
        // Exactly one of these two tips is visible at any time, and headIconStatus == 1 decides
        // which.
        findViewById<TextViewApp>(R.id.touxiang_tip_text).visibility=if (headIconStatus==1) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.shenhezhong_tip_text).visibility=if (headIconStatus==1) View.VISIBLE else View.GONE


        // Null fields become "" so later string use never sees null.
        friendData = info.friendshipData ?: ""
        headIcon = info.headIcon ?: ""
        findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
        //客户号
        findViewById<LayoutTextWithContent>(R.id.kehunhao).setContentStr(info.username)
        //昵称
        findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(info.nickname)
        findViewById<LayoutTextWithContent>(R.id.nicheng).setOnClickListener {
            // Every listener here starts with this guard, so a repeated tap within the fast-click
            // window is dropped.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The nickname dialog is capped at 20 characters and uses requestTypeNickName to tell
            // its result apart.
            openInputContentDialog(requestTypeNickName, findViewById<LayoutTextWithContent>(R.id.nicheng).contentText, 20)

        }
        ////////关于我
        findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text = info.sign ?: ""
        findViewById<LinearLayout>(R.id.guanyuwo_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The edit button and the text view below both open the same editor with type 1. They
            // pass the current text and the hint so the editor starts from what is shown.
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1,findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(),findViewById<TextViewApp>(R.id.jiaoyouxinsheng).hint.toString())
        }

        // The tip shows only when givingType2 is 0. The other sections use givingType3 to
        // givingType5 the same way.
        findViewById<TextViewApp>(R.id.guanyuwo_hunbi_tip_text).visibility = if (info.givingType2 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.jiaoyouxinsheng).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1,findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(),findViewById<TextViewApp>(R.id.jiaoyouxinsheng).hint.toString())
        }


        ////////兴趣爱好
        findViewById<TextViewApp>(R.id.xingquaihao_content_text).text = info.hobbiesText ?: ""
        findViewById<LinearLayout>(R.id.xingquaihao_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Type 2 is the hobbies editor, opened from both the button and the text.
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2,findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString(),findViewById<TextViewApp>(R.id.xingquaihao_content_text).hint.toString())
        }

        findViewById<TextViewApp>(R.id.xingquaihao_hunbi_tip_text).visibility = if (info.givingType3 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.xingquaihao_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2,findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString(),findViewById<TextViewApp>(R.id.xingquaihao_content_text).hint.toString())
        }



        ////////感情观
        findViewById<TextViewApp>(R.id.ganqingguan_content_text).text = info.emotionalView ?: ""
        findViewById<LinearLayout>(R.id.ganqingguan_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Type 3 is the emotional-view editor, opened from both the button and the text.
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3,findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(),findViewById<TextViewApp>(R.id.ganqingguan_content_text).hint.toString())
        }


        findViewById<TextViewApp>(R.id.ganqingguan_hunbi_tip_text).visibility = if (info.givingType4 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.ganqingguan_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3,findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(),findViewById<TextViewApp>(R.id.ganqingguan_content_text).hint.toString())
        }

        ////////心仪的TA
        findViewById<TextViewApp>(R.id.xinyideta_content_text).text = info.heartTa ?: ""
        findViewById<LinearLayout>(R.id.xinyideta_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Type 4 is the ideal-partner editor, opened from both the button and the text.
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4,findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(),findViewById<TextViewApp>(R.id.xinyideta_content_text).hint.toString())
        }

        findViewById<TextViewApp>(R.id.xinyideta_hunbi_tip_text).visibility = if (info.givingType5 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.xinyideta_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4,findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(),findViewById<TextViewApp>(R.id.xinyideta_content_text).hint.toString())
        }





        //微信号
        findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setContentStr(info.wxNo)
        findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The WeChat dialog passes 0 as its type, unlike the named request codes, and allows
            // up to 50 characters.
            openInputContentDialog(0, findViewById<LayoutTextWithContent>(R.id.weixinhao_text).contentText, 50)

        }
        //体重
        findViewById<LayoutTextWithContent>(R.id.tizhong).setContentStr(info.weight)
        findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeTizhong(findViewById<LayoutTextWithContent>(R.id.tizhong).contentText)

        }
        //判断是否可以修改认证信息
        if (info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1) {
            //身份认证已通过，不可修改
            findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener { }
            // Both conditions must hold: an identity record exists (id != 0) and its status is 1.
            // Then gender, age and constellation get empty listeners that replace any earlier
            // handler, so taps do nothing.
            findViewById<LayoutTextWithContent>(R.id.nianling).setOnClickListener { }
            findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener { }
        } else {
            //未通过身份认证
            findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener { updateAgeTipDialog() }
            // Without passed identity verification, tapping gender, age or constellation opens
            // updateAgeTipDialog. These three listeners skip the fast-click guard.
            findViewById<LayoutTextWithContent>(R.id.nianling).setOnClickListener { updateAgeTipDialog() }
            findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener { updateAgeTipDialog() }
        }
        //性别
        findViewById<LayoutTextWithContent>(R.id.xingbie).setContentStr(if (info.sex != 0) "女" else "男")
        //年龄
        findViewById<LayoutTextWithContent>(R.id.nianling).setContentStr("${info.age}岁")
        //星座
        findViewById<LayoutTextWithContent>(R.id.xingzuo).setContentStr(info.constellation)
        //形象


        initClickPhoto(info)


        //学历
        findViewById<LayoutTextWithContent>(R.id.xueli).setContentStr(info.education)
        findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            // Only education status 1 locks the row with a toast. Any other status opens the
            // picker with the current text.
            if (info.authenticationEducationInfo.status != 1) {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                changenXueli(findViewById<LayoutTextWithContent>(R.id.xueli).contentText)
            } else {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                mContext.showToastCenterText("学历认证已通过\n不可修改")
            }

        }
        //身高
        findViewById<LayoutTextWithContent>(R.id.shengao).setContentStr(info.height)
        findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHeight(findViewById<LayoutTextWithContent>(R.id.shengao).contentText)

        }
        //所在地
        findViewById<LayoutTextWithContent>(R.id.suozaidi).setContentStr(mContext.getProvinceLocation() + mContext.getCityLocation())


        //婚姻状态
        oldHunyinStatus = info.friendship ?: ""
        // changeJyzt receives info as well as the current text, and oldHunyinStatus keeps the
        // loaded value.
        findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).setContentStr(oldHunyinStatus)
        findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJyzt(findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentText, info)
        }
        //行业
        findViewById<LayoutTextWithContent>(R.id.hangye).setContentStr(info.trade)
        findViewById<LayoutTextWithContent>(R.id.hangye).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHy(findViewById<LayoutTextWithContent>(R.id.hangye).contentText)

        }
        //年收入
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setContentStr(info.annualIncome)
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeNsr(findViewById<LayoutTextWithContent>(R.id.nianshouru).contentText)

        }
        //兴趣爱好
        findViewById<LayoutTextWithContent>(R.id.xingquaihao).setContentStr(AppUtil.getSplitStrKindName(info.hobbies))
        // Clear before addAll so that re-running initViewData does not duplicate the loaded
        // hobbies.
        mListXqahSelect.clear()
        mListXqahSelect.addAll(info.hobbies)
        findViewById<LayoutTextWithContent>(R.id.xingquaihao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The second argument selects the kind list: 0 hobbies, 1 music, 2 movies, 3 books, 7
            // wanted personality. The request code routes the result back to the matching list.
            requestKindList(requestTypeXqah, 0,findViewById<LayoutTextWithContent>(R.id.xingquaihao).contentText)
        }


        //交友条件
        jiaoyouJson = info.requirement?:""
        // If parsing returns null, the five condition rows keep their current text. Null fields
        // inside the bean are shown as "".
        getJiaoyouBean(jiaoyouJson)?.let {
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).setContentStr(it.age?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).setContentStr(it.height?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).setContentStr(it.address?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).setContentStr(it.education?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).setContentStr(it.income?:"")

        }


        // The condition rows are filled before any TextWatcher is attached further down. Changes
        // made by that initial fill therefore trigger no rebuild.
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showJyAge(findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showJyHeight(findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChooseJy(findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changenXueliJy(findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJyNsr(findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText)

        }


        //交友条件变化时重新生成“想找的人”
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The summary is built in a fixed order: height, age, education, income. The
                // location row is not part of it. All four watchers use the same expression, so it
                // stays identical whichever field changes.
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                // If all four parts are empty, the summary row is cleared rather than showing "的人"
                // on its own.
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    // Only one trailing full-width comma is dropped before "的人" is appended. For
                    // example, a 10-character string ending in "，" becomes its first 9 characters
                    // plus "的人".
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }

            }
        })
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }
            }
        })
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }
            }
        })
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {

                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }

            }
        })
        // The stored summary from info is shown after the watchers are in place. Until a condition
        // changes, the server text is displayed instead of a regenerated one.
        findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(info.requirementStr)
        findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The summary cannot be edited directly. Tapping it only explains that it is generated
            // from the conditions.
            mContext.showToast("根据交友条件自动生成")

        }


        //想要的人
        findViewById<LayoutTextWithContent>(R.id.xiwangderen).setContentStr(info.wantPerson)
        // Clear then refill from wantPersonList, for the same reason as the other selection lists.
        mListXwrxSelect.clear()
        mListXwrxSelect.addAll(info.wantPersonList)
        findViewById<LayoutTextWithContent>(R.id.xiwangderen).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Kind list 7 with requestTypeXwrx (202) opens the wanted-personality choices.
            requestKindList(requestTypeXwrx, 7,findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentText)
        }

        //是否吸烟
        findViewById<LayoutTextWithContent>(R.id.shifouxiyan).setContentStr(info.isSmoking)
        //是否喝酒
        findViewById<LayoutTextWithContent>(R.id.shifouhejiu).setContentStr(info.isDrink)
        //是否做饭
        findViewById<LayoutTextWithContent>(R.id.shifouzuofan).setContentStr(info.isCook)
        //是否购房
        findViewById<LayoutTextWithContent>(R.id.shifougoufang).setContentStr(info.isBuyHouse)
        //是否购车
        findViewById<LayoutTextWithContent>(R.id.shifougouche).setContentStr(info.isBuyCar)
        //户籍所在
        findViewById<LayoutTextWithContent>(R.id.hujisuozai).setContentStr(info.residenceAddress)
        //有没有小孩
        findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).setContentStr(info.isHaveChildren)
        //何时结婚
        findViewById<LayoutTextWithContent>(R.id.heshijiehun).setContentStr(info.whenMarriage)


        findViewById<LayoutTextWithContent>(R.id.shifouxiyan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXiyan(findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifouhejiu).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHejiu(findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifouzuofan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeZuofan(findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifougoufang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGoufang(findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifougouche).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGouche(findViewById<LayoutTextWithContent>(R.id.shifougouche).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.hujisuozai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The household-address chooser receives info as well as the current text.
            showChoose(findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentText, info)
        }
        findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXiaohai(findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.heshijiehun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJiehun(findViewById<LayoutTextWithContent>(R.id.heshijiehun).contentText)
        }

        //喜欢音乐
        findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).setContentStr(AppUtil.getSplitStrKindName(info.likeMusic))
        // Clear then refill so repeated initialisation does not duplicate the music selections.
        mListXhyySelect.clear()
        mListXhyySelect.addAll(info.likeMusic)
        findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhyy, 1,findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).contentText)
        }
        //喜欢影视
        findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).setContentStr(AppUtil.getSplitStrKindName(info.likeMovie))
        // Clear then refill so repeated initialisation does not duplicate the movie selections.
        mListXhysSelect.clear()
        mListXhysSelect.addAll(info.likeMovie)
        findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhys, 2,findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).contentText)
        }

        //喜欢书籍
        findViewById<LayoutTextWithContent>(R.id.xihuanshuji).setContentStr(AppUtil.getSplitStrKindName(info.likeBook))
        // Clear then refill so repeated initialisation does not duplicate the book selections.
        mListXhsjSelect.clear()
        mListXhsjSelect.addAll(info.likeBook)
        findViewById<LayoutTextWithContent>(R.id.xihuanshuji).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhsj, 3,findViewById<LayoutTextWithContent>(R.id.xihuanshuji).contentText)
        }


    }

}
