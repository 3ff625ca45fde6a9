package be.weltedex

import android.graphics.Bitmap
import android.graphics.Canvas
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.server.OrderingServer
import java.io.File

/**
 * The start command (README): the server stand-in on 127.0.0.1, then MainActivity as a user opens
 * the app. Once the splash has routed and the screen has loaded, it prints the screen's texts and
 * writes a screenshot to target/start-screen.png. A runner, not a test: it asserts nothing, and
 * surefire's name patterns leave it out of the normal run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = OrderingServer()
        server.start()
        try {
            val activity = launchMain(server.baseUrl).get()
            val root = activity.window.decorView
            // The first screen fills in as its requests come back: wait until its texts hold still.
            var last = emptyList<String>()
            var still = 0
            settle {
                val now = visibleTexts(root)
                still = if (now == last) still + 1 else 0
                last = now
                // True once the visible texts have matched on 15 checks in a row. Any change sets
                // the count back to 0.
                still >= 15
            }
            println("---- first screen ----")
            visibleTexts(root).forEach(::println)
            // The decor view must have been laid out: createBitmap throws for a width or height of
            // 0.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            // PNG is lossless, so the quality of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            // Stopped even when the launch, the wait or the screenshot throws, so the port is
            // freed.
            server.stop()
        }
    }
}
