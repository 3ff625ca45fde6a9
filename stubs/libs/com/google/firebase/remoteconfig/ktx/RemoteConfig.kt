// Stand-in for the outside library com.google.firebase:firebase-config-ktx, which the package
// registries here do not serve. Written from its one caller in this app (ui/MainActivityViewModel).
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/** Settings built by [init] on a new builder. */
fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
