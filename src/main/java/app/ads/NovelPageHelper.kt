package app.ads

import android.widget.FrameLayout
import com.bytedance.sdk.nov.api.model.NovPage

/** The middle-page ad container of one reader page, kept so that page does not load a new ad. */
class NovelPageHelper(val page: NovPage, val container: FrameLayout)
