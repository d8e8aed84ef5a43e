package cyvevel.hzy.app.mine

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.JiaoyouJsonBean

/**
 * 文件名：JiaoyouBeanType
 * 描述:交友资料的 Gson 类型
 */
class JiaoyouBeanType internal constructor() : TypeToken<JiaoyouJsonBean>()
