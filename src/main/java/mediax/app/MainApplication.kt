/*
 * Sets up process-wide state when the app starts and turns view links into video playback
 * launches. onCreate stores the singleton, forces dark mode, initializes the Wortise SDK and loads
 * an app-open ad, installs a shared cookie manager, then configures Remote Config and fetches it.
 * handleIntent copies the link's query parameters into extras for PlayActivity.
 */
package mediax.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.wortise.ads.WortiseSdk
import com.wortise.ads.appopen.AppOpenManager
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class MainApplication : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier, including through applicationContext(), throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MainApplication
            private set

        fun applicationContext(): Context {
            return instance.applicationContext
        }
    }

    private val cookieManager = CookieManager()

    /**
     * Lazy, so the manager is first built when onCreate calls loadAd, after WortiseSdk.initialize
     * has run.
     */
    private val appOpenManager: AppOpenManager by lazy {
        AppOpenManager(this, "YOUR_APP_OPEN_AD_UNIT_ID")
    }

    override fun onCreate() {
        super.onCreate()

        // Set the instance
        instance = this

        // Force App to run in DARK Mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        // For initializing the Wortise SDK with your app_id:
        WortiseSdk.initialize(this, "YOUR_WORTISE_APP_ID")

        // This will load ad when app starts
        appOpenManager.loadAd()

        // Set up the session-wide CookieManager
        if (CookieHandler.getDefault() != cookieManager) {
            // Made the JVM default so HttpURLConnection requests in this process share one cookie
            // store; ACCEPT_ALL keeps cookies from any host.
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(cookieManager)
        }

        // Initialize Firebase Remote Config
        initializeRemoteConfig()
        // Called after initializeRemoteConfig so the settings and defaults are submitted before
        // the fetch starts.
        fetchRemoteConfig()
    }

    private fun initializeRemoteConfig() {
        val configSettings = remoteConfigSettings {
            // 10000 seconds is about 2.8 hours; a fetch inside that window is served from the
            // cached values.
            minimumFetchIntervalInSeconds = 10000 // set your desired fetch interval
        }
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(configSettings)
        // getString returns these defaults until fetched values have been activated.
        remoteConfig.setDefaultsAsync(
            mapOf(
                "banner_ad_unit_id" to "default_ad_unit_id",
                "interstitial_ad_unit_id" to "default_interstitial_ad_unit_id",
                "instream_ad_unit_id" to "instream_ad_unit_id"
            )
        )
    }

    private fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // task.result is the Boolean that fetchAndActivate reports about activation.
                    Log.d("MainApplication", "Config params updated: ${task.result}")
                    val bannerAdUnitId = remoteConfig.getString("banner_ad_unit_id")
                    val interstitialAdUnitId = remoteConfig.getString("interstitial_ad_unit_id")
                    val instreamAdUnitId = remoteConfig.getString("instream_ad_unit_id")
                }
            }
    }

    fun handleIntent(intent: Intent) {
        // Any other action, or a VIEW intent with no data, is ignored.
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            val uri = intent.data
            val videoUrl = uri?.getQueryParameter("videoUrl")
            val videoTitle = uri?.getQueryParameter("videoTitle")
            val drmScheme = uri?.getQueryParameter("drmScheme")
            val drmLicenseUrl = uri?.getQueryParameter("licenseUrl")
            // A missing parameter becomes "[]", an empty JSON array.
            val headersJson = uri?.getQueryParameter("headersJson") ?: "[]"
            // toBoolean is true only for "true", ignoring case, so "yes" gives false; an absent
            // parameter gives true.
            val shared = uri?.getQueryParameter("shared")?.toBoolean() ?: true

            val playActivityIntent = Intent(this, PlayActivity::class.java).apply {
                putExtra("videoUrl", videoUrl)
                putExtra("videoTitle", videoTitle)
                putExtra("drmScheme", drmScheme)
                putExtra("licenseUrl", drmLicenseUrl)
                putExtra("headersJson", headersJson)
                putExtra("shared", shared)
                // Needed because startActivity is called from the Application context, not from an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(playActivityIntent)
        }
    }
}
