/*
 * Runs the app under Robolectric to check its startup setup and its deep-link handling, from
 * MainActivity through the PlayActivity it starts.
 */
package mediax.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.VideoView
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.net.CookieHandler
import java.net.CookieManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun start() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.applicationContext())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(CookieHandler.getDefault() is CookieManager)
        // Runs the tasks queued on the main looper, so work posted there at startup has run before
        // the config value and log checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("default_ad_unit_id", Firebase.remoteConfig.getString("banner_ad_unit_id"))
        // The stub fetchAndActivate always yields false, so the logged result is false.
        assertTrue(ShadowLog.getLogsForTag("MainApplication").any { it.msg == "Config params updated: false" })
    }

    @Test
    fun playLink() {
        // The link system property can supply another link; otherwise a sample with one Referer
        // header is used.
        val link = Uri.parse(System.getProperty("link")
            ?: """mediax://play?videoUrl=https://example.com/v.mp4&videoTitle=Example&headersJson=[{"name":"Referer","value":"https://example.com/"}]""")
        val application = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN, link)).setup()
        // A main-action intent carrying the same link must start nothing.
        assertNull(application.nextStartedActivity)
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        // Builds the activity from the intent that MainActivity started, so its extras come from
        // the link.
        val play = Robolectric.buildActivity(PlayActivity::class.java, application.nextStartedActivity).setup().get()
        val video = play.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoView
        // mUri and mHeaders are VideoView's private fields, read by reflection.
        val uri = getField<Uri>(video, "mUri")
        println("${play.title}\n$uri\n${getField<Map<String, String>>(video, "mHeaders")}")
        assertEquals(link.getQueryParameter("videoTitle"), play.title?.toString())
        assertEquals(link.getQueryParameter("videoUrl"), uri.toString())
    }
}
