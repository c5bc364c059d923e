/*
 * Builds a full-screen VideoView from the starting intent's extras: a title, a video address, and
 * a JSON array of name/value objects that are sent as request headers.
 */
package mediax.app

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import org.json.JSONArray

/** Plays videoUrl, with the request headers of headersJson, under the title videoTitle. */
class PlayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("videoTitle")
        val headers = JSONArray(intent.getStringExtra("headersJson"))
        val videoView = VideoView(this)
        setContentView(videoView)
        // Each array entry becomes one map entry, so a repeated name keeps its last value.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("videoUrl")), (0 until headers.length())
            .associate { headers.getJSONObject(it).run { getString("name") to getString("value") } })
        videoView.start()
    }
}
