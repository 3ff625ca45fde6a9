/*
 * Finds the generated binding classes by listing the directory that holds ListItemBinding.class.
 * It inflates each one into a FrameLayout under AppTheme through its static inflate method. It
 * then checks that the root and every public non-static View field are non-null.
 */
package be.weltedex.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import be.weltedex.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

/** Every binding class under databinding/ inflates its own layout and finds each view it binds. */
@RunWith(RobolectricTestRunner::class)
class ViewBindingInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The layouts are inflated under AppTheme so that their theme attributes resolve.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val dir = File(ListItemBinding::class.java.getResource("ListItemBinding.class")!!.toURI()).parentFile!!
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("be.weltedex.databinding." + it.removeSuffix(".class")) }
            // These host navigation graphs, which need their activity: MainActivityTest inflates them.
            .filter { it.simpleName !in setOf("MainActivityBinding", "HomeMainTabHomeManagerBinding") }
        // At least 36 bindings must be found, so a directory listing that yields few or no classes
        // fails instead of passing with nothing checked.
        assertTrue("found ${bindings.size} bindings", bindings.size >= 36)
        for (type in bindings) {
            val parent = FrameLayout(context)
            // Bindings for merge-rooted layouts only have inflate(inflater, parent), which
            // attaches to the parent. The others use the three-argument form with attachToParent
            // set to false.
            val threeArgs = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
            val binding = if (threeArgs != null) {
                threeArgs.invoke(null, inflater, parent, false)
            } else {
                type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
            } as ViewBinding
            assertNotNull(type.simpleName, binding.root)
            type.fields.filter { !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }
                .forEach { assertNotNull("${type.simpleName}.${it.name}", it.get(binding)) }
        }
    }
}
