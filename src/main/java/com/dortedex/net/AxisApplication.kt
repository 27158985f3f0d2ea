/*
 * Sets up process-wide services when the app starts: crash reporting, push, logging, an encrypted
 * Realm database, Firebase Analytics and the crash-report user taken from a stored profile. The
 * companion object keeps the application instance, the Config and the analytics handle as lateinit
 * fields for the rest of the app. onCreate runs the init steps in a fixed order: Crashlytics comes
 * before initProfile, which sets its user fields, and initRealm comes before initProfile, whose
 * query reads the database configured there.
 */
package com.dortedex.net

import android.os.StrictMode
import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDelegate

import com.dortedex.net.models.AppConfig
import com.dortedex.net.models.Config
import com.dortedex.net.models.KeyClass
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.security.CryptoTool
import com.crashlytics.android.Crashlytics
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.vicpin.krealmextensions.queryFirst

import io.fabric.sdk.android.Fabric
import io.realm.Realm
import io.realm.RealmConfiguration

import zm.ultron.com.ZPush

class AxisApplication : MultiDexApplication() {

    companion object {
        lateinit var mFirebaseAnalytics: FirebaseAnalytics
        lateinit var instance: AxisApplication
        lateinit var config: Config
    }
    /**
     * Runs during construction, before onCreate, so instance and config are usable as soon as the
     * object exists; onCreate assigns both again.
     */
    init {
        instance = this
        config = AppConfig()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    fun getConfigs(): Config {
        return config
    }

    fun getInstance(): AxisApplication {
        return instance
    }

    override fun onCreate() {
        instance = this
        config = AppConfig()
        super.onCreate()
        initCrashlityc()
        initUltron()
        initLogger()
        initRealm()
        initTracker()
        initProfile()
        // Failures here are only logged, so a provider install that throws does not stop startup;
        // the VM policy built with no detections replaces any earlier one.
        try{
            val policy = StrictMode.VmPolicy.Builder().build()
            StrictMode.setVmPolicy(policy)
            ProviderInstaller.installIfNeeded(this)
        }catch (e:Exception){
            Log.eStackTrace(e)
        }
    }

    fun initUltron() {
        ZPush.create(this).enableDebugMode(false)
    }

    fun initRealm() {
        Realm.init(applicationContext)
        val builder = RealmConfiguration.Builder()
                .name("mydb.realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(4)
        // The Realm file is encrypted with this key, so the same key must be supplied every time
        // the file is opened.
        val key = KeyClass.getInstance().key
        Realm.setDefaultConfiguration(builder.encryptionKey(key).build())

    }

    fun initLogger() {
        val objLogger = object : AndroidLogAdapter() {
            // Reports every message as not loggable, so nothing sent through Logger reaches the
            // log.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        }
        Logger.addLogAdapter(objLogger)
    }

    fun initProfile() {
        // When no profile is stored, the crash-report user fields stay unset.
        val objProfile = ProfileData().queryFirst() as ProfileData?
        if (objProfile != null) {
            // msisdn is passed through CryptoTool.encryptSSO before it becomes the identifier,
            // while name and email are set as stored.
            Crashlytics.setUserIdentifier(CryptoTool.encryptSSO(objProfile.msisdn))
            Crashlytics.setUserName(objProfile.name)
            Crashlytics.setUserEmail(objProfile.email)
            GaUtils.setUser(objProfile)
        }
    }

    fun initCrashlityc() {
        val crashlytics = Crashlytics()
        Fabric.with(Fabric.Builder(this).kits(crashlytics).debuggable(true).build())
    }

    /**
     * Each call opens an instance from the default configuration, which the caller must close.
     */
    fun getrealm():Realm{
        return Realm.getDefaultInstance()
    }

    fun initTracker() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    fun getAppVersionName(): String {
        return "5.0"
    }
}
