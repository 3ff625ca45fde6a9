package be.weltedex.coreSDK.utils

import android.view.animation.Animation

/**
 * An AnimationListener that does nothing, so a caller overrides only the callbacks it needs.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    /**
     * Every callback is empty, so a subclass that overrides one need not call super.
     */
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
