package cachekey

import java.security.MessageDigest

/** A pooled message digest for cache keys. */
class DigestHolder(@JvmField val digest: MessageDigest)
