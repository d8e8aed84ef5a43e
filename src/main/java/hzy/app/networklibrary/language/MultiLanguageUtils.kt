/*
 * Keeps the chosen app language in SharedPreferences and applies it to Resources. changeLanguage
 * saves the choice and updates the given and the application resources at once. getAppLocale reads
 * the choice back, with an empty value meaning the system's first locale. attachBaseContext gives
 * each new Activity a context using that locale: on Android 7.0 and up it builds a new
 * configuration context, while older versions change the existing resources in place.
 */
package hzy.app.networklibrary.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import hzy.app.networklibrary.util.sharedPreferences
import java.util.Locale

/**
 * 多语言：用户选择的语言存在 SharedPreferences 里，为空表示跟随系统
 */
object MultiLanguageUtils {

    private const val KEY_LANGUAGE = "setAppLanguage"
    private const val KEY_COUNTRY = "setAppCountry"

    /**
     * 保存并应用语言。language 为 null 表示跟随系统（清空保存的值）
     */
    fun changeLanguage(context: Context, language: String?, country: String?) {
        // A null argument is stored as "", the same value getAppSpLanguage treats as "follow the
        // system".
        context.sharedPreferences().edit()
            .putString(KEY_LANGUAGE, language ?: "")
            .putString(KEY_COUNTRY, country ?: "")
            .apply()
        // For example, ("zh", "TW") gives Locale zh_TW, ("en", null) gives en with an empty
        // country, and a null or "" language picks the system's first locale.
        val locale = if (language.isNullOrEmpty()) getSystemLanguage()[0] else Locale(language, country ?: "")
        updateResources(context.resources, locale)
        // The application resources are updated too, so strings read through the application
        // context follow the change as well.
        updateResources(context.applicationContext.resources, locale)
    }

    /**
     * 系统语言列表（首个为系统首选语言）
     */
    fun getSystemLanguage(): List<Locale> {
        // Resources.getSystem() reflects the device setting, not this app's overridden
        // configuration, so this list stays the system's even after a change.
        val config = Resources.getSystem().configuration
        val list = ArrayList<Locale>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales: LocaleList = config.locales
            for (i in 0 until locales.size()) list.add(locales.get(i))
        } else {
            @Suppress("DEPRECATION")
            list.add(config.locale)
        }
        // Guarantees at least one entry, so callers indexing [0] do not fail on an empty locale
        // list.
        if (list.isEmpty()) list.add(Locale.getDefault())
        return list
    }

    /**
     * 保存的语言代码，跟随系统时为空串
     */
    fun getAppSpLanguage(context: Context): String? {
        // Returns "" when nothing has been saved.
        return context.sharedPreferences().getString(KEY_LANGUAGE, "")
    }

    /**
     * App 当前应使用的语言：有保存的用保存的，否则用系统首选语言
     */
    fun getAppLocale(context: Context): Locale {
        val language = getAppSpLanguage(context)
        if (language.isNullOrEmpty()) return getSystemLanguage()[0]
        val country = context.sharedPreferences().getString(KEY_COUNTRY, "") ?: ""
        return Locale(language, country)
    }

    /**
     * 用于 Activity.attachBaseContext：返回使用 App 语言的上下文
     */
    fun attachBaseContext(context: Context): Context {
        val locale = getAppLocale(context)
        // Copies the configuration instead of changing the context's own, so on 7.0 and up the
        // original resources keep their locale.
        val configuration = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            // A one-item LocaleList makes the app locale the only entry, leaving no other system
            // locales for resource fallback.
            configuration.setLocales(LocaleList(locale))
            return context.createConfigurationContext(configuration)
        }
        updateResources(context.resources, locale)
        return context
    }

    @Suppress("DEPRECATION")
    private fun updateResources(resources: Resources, locale: Locale) {
        // Changes the Resources' own configuration object in place, then applies it with the
        // deprecated updateConfiguration.
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
