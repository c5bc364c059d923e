// Stand-in for the Wortise ad SDK, which no registry here serves: it serves no ads.
package com.wortise.ads

import android.content.Context
import android.util.Log

object WortiseSdk {
    fun initialize(context: Context, appId: String) = Log.d("WortiseSdk", "initialize $appId")
}
