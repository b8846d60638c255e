/*
 * Reports support from a system property through a shared IdSourceTask of kind 4, and reads the
 * OAID from a system content provider.
 */
package oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import common.OaidResult;

import logging.LogManager;

import stream.Closeables;

/**
 * VIVO 渠道的厂商OAID
 */
public final class VivoIdProvider implements OaidProvider {

    public static final IdSourceTask idTask = new IdSourceTask(4);

    @Override
    public final boolean isSupported(Context context) {
        // The context is unused. The task's result is cast and unboxed to the answer.
        return (Boolean) idTask.get();
    }

    /**
     * 读取系统属性 persist.sys.identifierid.supported，读取失败时返回 "0"
     */
    public static String readSupportedFlag() {
        String str = "0";
        try {
            return SystemProperties.get("persist.sys.identifierid.supported", str);
        } catch (Throwable ignored) {
            return str;
        }
    }

    @Override
    public final OaidResult getOaid(Context context) {
        String oaid = null;
        OaidResult oaidResult = new OaidResult(2);
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        if (uri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // Reads only the first row's "value" column. A missing column makes getColumnIndex
                // return -1, and the error thrown is logged below.
                if (cursor != null && cursor.moveToNext()) {
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable th) {
                LogManager.get().logThrowable(1, th, "");
            } finally {
                // Runs on every path, including a null cursor or a failed query.
                Closeables.closeQuietly(cursor);
            }
        }
        // Left null when there is no row or the query failed.
        oaidResult.oaid = oaid;
        return oaidResult;
    }
}
