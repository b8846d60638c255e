package loader

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import java.net.URL

/** Builds the URL model loader from the registry's loaders. */
interface LoaderFactory {
    fun createModelLoader(multiModelLoaderFactory: MultiModelLoaderFactory): ModelLoader<URL, InputStream>
}
