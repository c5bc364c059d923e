package mediax.app

import android.app.Activity
import android.os.Bundle

/** Hands the deep link that started it to MainApplication.handleIntent. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.instance.handleIntent(intent)
        finish()
    }
}
