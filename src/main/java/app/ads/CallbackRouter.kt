/*
 * Routes callbacks from several unrelated sources through one object, where the integer kind,
 * fixed at construction, picks the branch that handles each call and the type the untyped target
 * is cast to. The download-database constructor sets kind 11, and the no-argument constructor sets
 * kind 7 with no target. The result and dialog-button callbacks switch on kind, and any kind not
 * listed falls to the else branch, which casts target to a fixed fragment type. The target must
 * therefore match the kind, or a ClassCastException is thrown. The list, download and support
 * methods ignore kind and only cast target.
 */
package app.ads

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import app.core.FetchHolder
import common.OaidResult
import dialog.DialogClickListener
import app.dialog.PermissionDialog
import app.download.DownloadProvider
import app.fetch.DownloadDatabaseWrapper
import app.crash.CrashUploadHelper
import app.permission.PermissionConfig
import app.reward.AdLoadHelper
import app.model.ListItem
import repository.TaskResult
import repository.ViewModelHolder
import app.util.DownloadUtils
import app.gold.WelfareDialogHelper
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.order.OrderTaskFragment
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskFragment
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo
import deviceid.ContextCall
import oaid.OaidProvider

/**
 * Shared callback implementation; [kind] selects how [target] is handled.
 */
class CallbackRouter : ResultCallback, ListCallback, INovCallback<List<*>>, DialogClickListener, OaidProvider {

    /**
     * Read only by onResult, onNegativeClick and onPositiveClick; values not listed in a method's
     * when fall through to its else branch.
     */
    val kind: Int
    /**
     * Each method casts this to the type its branch needs, so it must agree with kind; it stays
     * null after the no-argument constructor.
     */
    var target: Any? = null

    constructor(database: DownloadDatabaseWrapper) {
        kind = 11
        this.target = database
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * With target null, getOaid is the only method that works without first assigning target.
     */
    constructor() {
        this.kind = 7
    }

    /** Reads the OAID from Meizu's open-id content provider. */
    override fun getOaid(context: Context): OaidResult? {
        val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        val contentResolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            // Passes no projection or selection and gives "oaid" as the selection arguments.
            cursor = contentResolver.query(uri, null, null, arrayOf("oaid"), null)
            // A null cursor yields null rather than a result with an empty oaid.
            if (cursor == null) {
                return null
            }
            // Any cursor produces a result with code 2, so callers can receive an OaidResult whose
            // oaid is null.
            val result = OaidResult(2)
            result.oaid = if (!cursor.isClosed) {
                // On an empty cursor the later getString throws, and the catch turns that into a
                // null return.
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex("value")
                // getColumnIndex returns -1 when the column is absent, which leaves oaid null.
                if (columnIndex >= 0) cursor.getString(columnIndex) else null
            } else {
                null
            }
            return result
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on every exit path, including the early null return.
            cursor?.close()
        }
    }

    /**
     * A null context returns false without touching target; otherwise target must be a ContextCall
     * whose result is a Boolean.
     */
    override fun isSupported(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return (target as ContextCall<*>).call(context) as Boolean
    }

    fun cleanUpDownload(downloadInfo: DownloadInfo) {
        // The directory comes from the FetchHolder's handler, which must be a DownloadProvider.
        val config = ((target as FetchHolder).handler as DownloadProvider).config
        DownloadUtils.createRequest(downloadInfo, "GET")
        DownloadUtils.cleanUp(downloadInfo.id, config.directory)
    }

    /**
     * Swaps in the download whose id matches, in place; with ids [3, 5, 8] and a download with id
     * 5, index 1 is replaced. If no id matches, the list comes back unchanged and nothing is
     * appended.
     */
    fun replaceDownload(group: Int, download: Download): ArrayList<Download> {
        val downloads = (target as DownloadDatabaseWrapper).getDownloads(group) as ArrayList<Download>
        val index = downloads.indexOfFirst { it.id == download.id }
        if (index != -1) {
            downloads[index] = download
        }
        return downloads
    }

    override fun onResult(value: Any?) {
        when (kind) {
            1 -> {
                // For kind 1, value must be a non-null Boolean, and only true runs the action.
                if (value as Boolean) {
                    (target as ConfirmAction).execute()
                }
            }

            4 -> {
                // The gold dialog is dismissed only on a successful task result.
                if ((value as TaskResult).success) {
                    (target as WelfareDialogHelper).mOpenGoldDialog.dismiss()
                }
            }

            else -> {
                (value as Boolean).let {
                    // Every other kind, including 7 and 11, lands here. The value must be a
                    // non-null Boolean, but its content does not change what happens next.
                    ViewModelHolder.viewModel.postTask(112)
                    val fragment = target as OrderTaskFragment
                    // The dialog is built once per fragment and reused on later results.
                    if (fragment.permissionDialog == null) {
                        fragment.permissionDialog = PermissionDialog(fragment.requireContext()).apply {
                            setClickListener(TaskCallback(6, fragment))
                        }
                    }
                    fragment.permissionDialog?.apply {
                        // The state is recomputed on each result, so the dialog reflects the
                        // current grant (1 when granted, 0 otherwise) before it refreshes.
                        permissionState = if (CrashUploadHelper.hasPermissions(fragment.requireContext(), PermissionConfig.permission))
                            1 else 0
                        refresh()
                    }
                    fragment.permissionDialog?.show()
                }
            }
        }
    }

    override fun onNegativeClick(negative: String) {
        when (kind) {
            5 -> {}

            6 -> {
                val fragment = target as AverageTaskFragment
                // A reward ad loads only when both the gold data and its base_ad_id are non-null;
                // otherwise nothing happens.
                fragment.goldData?.let {
                    if (it.base_ad_id != null) {
                        Log.i("AdDebug", "loadRewardAd it.base_ad_id=" + it.base_ad_id)
                        AdLoadHelper.loadRewardAd(
                            fragment.rewardCallback,
                            fragment.requireActivity(),
                            it.base_ad_id!!,
                            it,
                            0
                        )
                    }
                }
            }

            else -> {
                // Task 5 is posted only when checkState(5) passes and the task view is checked;
                // binding must be non-null at that point.
                val fragment = target as TreasureTaskFragment
                if (fragment.checkState(5)) {
                    if (fragment.binding!!.taskView.isChecked) {
                        ViewModelHolder.viewModel.postTask(5)
                    }
                }
            }
        }
    }

    override fun onPositiveClick(positive: String) {
        when (kind) {
            5 -> {
                ActivityLauncher.startOrderTask((target as WelfareFragment).requireActivity())
            }

            6 -> {}

            else ->
                (target as TreasureTaskFragment).onConfirm()
        }
    }

    /**
     * The target must be a DramaListHelper, and it is re-enabled before any check, so even an
     * empty result enables it.
     */
    override fun onLoaded(djxDramas: List<*>) {
        val dramaHelper = target as DramaListHelper
        dramaHelper.enabled = true

        // An empty list or a null first element leaves drama, item and listener untouched.
        if (djxDramas.isEmpty() || djxDramas[0] == null)
            return

        dramaHelper.drama = djxDramas[0] as DJXDrama

        if (!dramaHelper.enabled || dramaHelper.drama == null)
            return

        // The item is built only once. Later loads replace drama but keep the first item, so its
        // cover, title, episode text and data stay from the first drama.
        if (dramaHelper.item == null) {
            dramaHelper.item = (ListItem(
                dramaHelper.drama!!.coverImage,
                dramaHelper.drama!!.title,
                "短剧",
                "上次观看到第" + dramaHelper.drama!!.index + "集"
            )).apply {
                sourceType = MainTab.DJ
                data = dramaHelper.drama
            }
        }

        // The listener, if set, gets the item on every load that reaches this point.
        dramaHelper.item?.let {
            dramaHelper.listener?.onItemReady(it)
        }
    }

    override fun onError(message: String) {
        (target as DramaListHelper).enabled = true
    }

    /**
     * The error is converted with toString and forwarded; target must itself be a ListCallback.
     */
    override fun onError(error: DJXError) {
        (target as ListCallback).onError(error.toString())
    }

    /**
     * The extra DJXOthers information is dropped, and only the list goes to the target's onLoaded.
     */
    override fun onSuccess(data: List<*>, others: DJXOthers?) {
        (target as ListCallback).onLoaded(data)
    }

}
