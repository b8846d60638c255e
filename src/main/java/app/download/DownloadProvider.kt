package app.download

/** The download handler's settings. */
class DownloadProvider(val config: Config) {
    /** [directory] holds the downloads' temp files. */
    class Config(val directory: String)
}
