// Stand-in for the Wortise ad SDK's app-open ads, which no registry here serves: it serves no ads.
package com.wortise.ads.appopen

import android.content.Context
import android.util.Log

class AppOpenManager(context: Context, private val adUnitId: String) {
    fun loadAd() = Log.d("AppOpenManager", "loadAd $adUnitId")
}
