package be.weltedex

import android.app.Application
import com.blankj.utilcode.util.Utils
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Application() {

    /**
     * Application.onCreate runs once per process before any activity, so utilcode is ready on
     * every screen.
     */
    override fun onCreate() {
        super.onCreate()
        // utilcode starts itself from its manifest provider, which aapt v1 doesn't merge in.
        Utils.init(this)
    }
}
