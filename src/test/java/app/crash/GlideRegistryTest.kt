/*
 * Checks the Glide registry built by CrashUploadHelper.registerGlideComponents: its two header
 * parsers and their order, the resource classes reachable from a String model, a model loader for
 * URLs, and a real decode of a PNG made in memory along the InputStream to Bitmap to
 * BitmapDrawable load path. Passing a list whose element is not a module makes registration throw
 * ClassCastException.
 */
package app.crash

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.lang.reflect.Proxy
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GlideRegistryTest {
    @Test
    fun registryDecodesRealPngAndRejectsModules() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        val reg = CrashUploadHelper.registerGlideComponents(glide, ArrayList<Any>())
        // SDK 35: the Exif parser follows the base parser
        val parsers = reg.imageHeaderParsers
        assertTrue(parsers[0] is DefaultImageHeaderParser && parsers[1] is ExifInterfaceImageHeaderParser && parsers.size == 2)
        val classes = reg.getRegisteredResourceClasses(String::class.java, Any::class.java, Drawable::class.java)
        assertTrue(classes.containsAll(listOf(Bitmap::class.java, BitmapDrawable::class.java, GifDrawable::class.java, Drawable::class.java)))
        assertTrue(reg.getModelLoaders(URL("http://127.0.0.1/a.png")).isNotEmpty())

        // A real PNG through the InputStream -> Bitmap -> BitmapDrawable path (WelfareCallback(5) transcodes)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val path = reg.getLoadPath(InputStream::class.java, Bitmap::class.java, BitmapDrawable::class.java)!!
        // The callback type is looked up by name and implemented by a dynamic proxy that returns
        // its first argument, so the decoded resource comes back unchanged.
        val cbType = Class.forName("com.bumptech.glide.load.engine.DecodePath\$DecodeCallback")
        val cb = Proxy.newProxyInstance(cbType.classLoader, arrayOf(cbType)) { _, _, a -> a[0] }
        // load is called by reflection with a rewinder over the PNG bytes, default options, a 6x4
        // target size and the proxy callback.
        val load = path.javaClass.methods.first { it.name == "load" }
        val res = load.invoke(path, reg.getRewinder(ByteArrayInputStream(png.toByteArray())), Options(), 6, 4, cb) as Resource<*>
        // A width of 6 shows that the decode went through and kept the source size.
        assertEquals(6, (res.get() as BitmapDrawable).bitmap.width)

        var thrown = false
        // A plain string where a module is expected must make registration fail with
        // ClassCastException.
        try { CrashUploadHelper.registerGlideComponents(glide, arrayListOf<Any>("module")) } catch (e: ClassCastException) { thrown = true }
        assertTrue(thrown)
    }
}
