// Stand-in for Firebase Remote Config, which no registry here serves. With no server here, a fetch
// activates nothing and each value is its in-app default.
package com.google.firebase.remoteconfig.ktx

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase

val Firebase.remoteConfig get() = FirebaseRemoteConfig

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit) = FirebaseRemoteConfigSettings().apply(init)

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 0L
}

object FirebaseRemoteConfig {
    private var defaults = mapOf<String, Any>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) = Tasks.forResult<Void>(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults
        return Tasks.forResult(null)
    }

    fun fetchAndActivate() = Tasks.forResult(false)

    fun getString(key: String) = defaults[key]?.toString() ?: ""
}
