package factory

/** Makes a new pooled object. */
interface ObjectFactory {
    fun createDigest(): Any?
}
