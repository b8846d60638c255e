package app.crash;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.TypedValue;

import com.apm.insight.CrashInfoCallback;
import com.apm.insight.CrashType;
import com.apm.insight.IUploadCallback;
import com.apm.insight.entity.Header;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bytedance.sdk.component.utils.pl;
import com.bytedance.sdk.openadsdk.api.plugin.hf_2;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.PictureMultiCuttingActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.ActivityLauncher;
import app.ads.ParserList;
import app.gold.WelfareCallback;
import app.support.TypedHolder;
import banner.BannerAdProvider;
import core.CallbackWrapper;
import search.SearchListener;
import storage.ServiceLocator;

/**
 * Static helpers for crash file upload, error-state formatting and Glide registry setup.
 * ioExecutor is a TaskRunner built with 1, and gaidCache is volatile so a value written on one
 * thread is seen by readers on others.
 */
public abstract class CrashUploadHelper {
    public static final collection.ArrayStore lock;
    public static final TaskRunner ioExecutor = new TaskRunner(1);
    public static boolean initialized = false;
    public static volatile String gaidCache;


    /**
     * Blocks the calling thread for at most the configured GAID timeout in milliseconds. If
     * GaidTask has not finished by then, TimeoutException is thrown to the caller.
     */
    public static String getGaid(Context nubiaOaidProvider, SdkState scanBarcodeConfig)
            throws InterruptedException, ExecutionException, TimeoutException {
        return (String) GaidExecutor.executor.submit(new GaidTask(nubiaOaidProvider, scanBarcodeConfig))
                .get(scanBarcodeConfig.config.getGaidTimeOutMilliSeconds(), TimeUnit.MILLISECONDS);
    }

    /**
     * Every Throwable is swallowed here, so a failing callback, cast or upload never reaches the
     * crash path that called this method.
     */
    public static void collectAndUploadCrashFiles(File crashDirectory, CrashType crashType, String authorization) {
        try {
            if (!core.ExternalFileSwitch.isEnabled()) {
                return;
            }

            // ANR files are uploaded right away; for other types the paths are recorded for a later upload
            File externalFilesDir = null;
            if (crashType != CrashType.ANR) {
                externalFilesDir = new File(crashDirectory, "external_files");
            }

            // For a non-ANR crash, nothing is recorded when the external_files record already
            // exists under the crash directory.
            if(externalFilesDir != null && externalFilesDir.exists()){
                return;
            }


            // The directory must exist before ServiceLocator.writeText can append to
            // external_files inside it.
            crashDirectory.mkdirs();
            ArrayList<File> files = new ArrayList<>();
            CopyOnWriteArrayList<CrashInfoCallback> callbacks =
                    (CopyOnWriteArrayList<CrashInfoCallback>) core.CallbackRegistry.holder.callbacks;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so callbacks registered meanwhile
            // do not cause a ConcurrentModificationException. If the holder is not of this type,
            // the cast fails and the outer catch swallows it.
            for (CrashInfoCallback crashInfoCallback : callbacks) {
                File[] crashFiles = crashInfoCallback.crashFileList(crashType);
                if (crashFiles == null) {
                    continue;
                }
                // The size limit applies to the files of each callback separately
                long totalSize = 0;
                for (File crashFile : crashFiles) {
                    if (crashFile.exists() && !crashFile.isDirectory()) {
                        if (crashType == CrashType.ANR) {
                            long length = crashFile.length();
                            // An ANR file is taken only if it is at most 1 MiB and keeps this
                            // callback's total at or under 20 MiB. Oversized files are skipped,
                            // not truncated, and a later smaller file can still fit. For example,
                            // with 19.5 MiB taken, a 0.8 MiB file is skipped but a 0.4 MiB file is
                            // added.
                            if (length <= 1024 * 1024 && totalSize + length <= 20 * 1024 * 1024) {
                                files.add(crashFile);
                                totalSize += length;
                            }
                        } else {
                            // Appends (third argument true) one absolute path per line, so
                            // repeated crashes add to the same record.
                            ServiceLocator.writeText(
                                    crashFile.getAbsolutePath() + "\n",
                                    externalFilesDir,
                                    true
                            );
                        }
                    }
                }
            }
            // Callbacks are notified only after the upload call returns, and each receives the
            // combined list gathered from all callbacks.
            if (crashType == CrashType.ANR && !files.isEmpty()) {
                File[] fileArray = files.toArray(new File[0]);
                upload.FileUploader.upload(com.apm.insight.g.g.getFileUploadUrl(), authorization, fileArray);
                for (CrashInfoCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onFileUpload(files);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Uploads the files listed in the external_files record under crashDirectory. Paths that are
     * empty or no longer exist are ignored. Exceptions are swallowed.
     */
    public static void uploadExternalFiles(File crashDirectory, String authorization) {
        if (!core.ExternalFileSwitch.isEnabled()) {
            return;
        }

        File externalFilesDir = new File(crashDirectory, "external_files");
        if(!externalFilesDir.exists()){
            return;
        }

        try {
            JSONArray filesList = ServiceLocator.readJsonArray(externalFilesDir.getAbsolutePath());
            if(filesList == null){
                return;
            }
            ArrayList<File> files = new ArrayList<>();
            long totalSize = 0;
            for (int i = 0; i < filesList.length(); i++) {
                String path = filesList.optString(i);
                if(!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    if(file.exists()){
                        long length = file.length();
                        // There is no per-file limit here, only a 20 MiB running total across the
                        // whole list. A file that would push the total past it is skipped, and
                        // later smaller files may still be added.
                        if (totalSize + length <= 20 * 1024 * 1024) {
                            files.add(file);
                            totalSize += length;
                        }
                    }
                }
            }

            File[] fileArray = files.toArray(new File[0]);
            upload.FileUploader.upload(com.apm.insight.g.g.getFileUploadUrl(), authorization, fileArray);

            CopyOnWriteArrayList<CrashInfoCallback> callbacks =
                    (CopyOnWriteArrayList<CrashInfoCallback>) core.CallbackRegistry.holder.callbacks;
            for (CrashInfoCallback callback : callbacks) {
                if (callback != null) {
                    callback.onFileUpload(files);
                }
            }
        } catch (Exception ignore) {
        }
    }

    static {
        lock = new collection.ArrayStore(0);
    }

    /**
     * The timestamp is taken at enqueue time, not when the task runs. A failure while posting is
     * swallowed.
     */
    public static void enqueueReport(String logType, Map additionalLogParams, Map eventParams, Map crashParams, IUploadCallback uploadCallback) {
        long timestamp = System.currentTimeMillis();
        try {
            core.TaskDispatcher.getInstance().post(new report.UploadTask(timestamp, logType, additionalLogParams, eventParams, crashParams, uploadCallback));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Writes "unique_key" into the header's JSON when a header is given, otherwise into the
     * entry's own JSON. Nothing is written when crash_time is missing or not positive, when the
     * type name is empty, or when the header JSON is null.
     */
    public static void addUniqueKey(entry.CrashEntry logType, Header crashTime, CrashType errorStateInfo) {
        if (logType == null || logType.json == null || errorStateInfo == null) {
            return;
        }
        long crashTimestamp = logType.json.optLong("crash_time");
        String uniqueId = com.apm.insight.g.e().b();
        if (crashTimestamp <= 0 || TextUtils.isEmpty(errorStateInfo.getName())) {
            return;
        }
        try {
            // The two "_" literals give a double underscore after "android". For example, with id
            // X and crash_time 1500 the key starts "android__X_1500_" and ends with the crash
            // type's string form.
            String uniqueKey = "android" +
                    "_" +
                    "_" +
                    uniqueId +
                    "_" +
                    crashTimestamp +
                    "_" +
                    errorStateInfo;
            // The header's JSON takes the key when a header is given
            JSONObject targetJson = logType.json;
            if (crashTime != null) {
                targetJson = crashTime.a;
                if (targetJson == null) {
                    return;
                }
            }
            targetJson.put("unique_key", uniqueKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the two masks share at least one bit. For example, 3 and 2 give true, while 1 and
     * 2 give false.
     */
    public static boolean hasFlag(int conditionFlags, int errorStateFlag) {
        return (conditionFlags & errorStateFlag) != 0;
    }

    /**
     * Fields are compared through String.valueOf, so two null fields match, and a null field also
     * matches the literal text "null". A null argument throws NullPointerException.
     */
    public static boolean isSameErrorState(ActivityManager.ProcessErrorStateInfo errorState, ActivityManager.ProcessErrorStateInfo otherErrorState) {
        return String.valueOf(errorState.condition).equals(String.valueOf(otherErrorState.condition))
                && String.valueOf(errorState.processName).equals(String.valueOf(otherErrorState.processName))
                && String.valueOf(errorState.pid).equals(String.valueOf(otherErrorState.pid))
                && String.valueOf(errorState.uid).equals(String.valueOf(otherErrorState.uid))
                && String.valueOf(errorState.tag).equals(String.valueOf(otherErrorState.tag))
                && String.valueOf(errorState.shortMsg).equals(String.valueOf(otherErrorState.shortMsg))
                && String.valueOf(errorState.longMsg).equals(String.valueOf(otherErrorState.longMsg));
    }

    public static String formatProcessErrorState(ActivityManager.ProcessErrorStateInfo errorState) {
        // When com.apm.insight.g.u is off, a fixed placeholder is returned before any field is
        // read, so errorState may then be null.
        if (!com.apm.insight.g.u) {
            return "|------------- processErrorStateInfo--------------|\n" +
                    "disable anr info\n" +
                    "\"-----------------------end----------------------------\"";
        }

        String condition = "condition: " + errorState.condition + "\n";
        String processName = "processName: " + errorState.processName + "\n";
        String pid = "pid: " + errorState.pid + "\n";
        String uid = "uid: " + errorState.uid + "\n";
        String tag = "tag: " + errorState.tag + "\n";
        String shortMsg = "shortMsg : " + errorState.shortMsg + "\n";
        String longMsg = "longMsg : " + errorState.longMsg + "\n";

        return "|------------- processErrorStateInfo--------------|" + "\n" +
                condition +
                processName +
                pid +
                uid +
                tag +
                shortMsg +
                longMsg +
                "-----------------------end----------------------------";

    }

    /**
     * Builds a new Glide registry. The same model and data pair is often registered several times,
     * and entries are added in the order written, so reordering these calls changes which loader
     * or decoder is added first.
     */
    public static com.bumptech.glide.j_2 registerGlideComponents(com.bumptech.glide.b requestManagerFactory, ArrayList arrayList) {
        pool.BitmapStore bitmapPool = requestManagerFactory.a;
        com.bumptech.glide.e glideContext = requestManagerFactory.c;
        Context context = glideContext.getApplicationContext();
        common.TypedFactory glideOptions = glideContext.h;
        com.bumptech.glide.j_2 glideRegistry = new com.bumptech.glide.j_2();

        bitmap.BaseParser userBitmapLoader = new bitmap.BaseParser();

        ParserList userExecutor = glideRegistry.g_3;
        synchronized (userExecutor) {
            ((ArrayList) userExecutor.target).add(userBitmapLoader);
        }

        // The API 27 parser is added only on SDK 27 and above, after the base parser.
        if (Build.VERSION.SDK_INT >= 27) {
            bitmap.Api27Parser fileDescriptorProvider = new bitmap.Api27Parser();
            ParserList executor = glideRegistry.g_3;
            synchronized (executor) {
                ((ArrayList) executor.target).add(fileDescriptorProvider);
            }
        }

        Resources resources = context.getResources();

        ArrayList glideImageLoaderList = glideRegistry.e();
        gif.BufferGifDecoder gifDecoderLoader =
                new gif.BufferGifDecoder(context, glideImageLoaderList, bitmapPool, requestManagerFactory.d_3);
        bitmap.FrameDecoder videoAssetLoader = new bitmap.FrameDecoder(bitmapPool, new nubia_oaid_provider.nubia(21));
        bitmap.SampledDecoder videoAssetFactory = new bitmap.SampledDecoder(glideRegistry.e(), resources.getDisplayMetrics(), bitmapPool, requestManagerFactory.d_3);

        // Platform decoders replace the sampled ones only on SDK 28 and above, and only when the
        // options map holds com.bumptech.glide.c as a key. Otherwise the sampled decoders are
        // used.
        boolean isApi28OrHigher = Build.VERSION.SDK_INT >= 28;
        decode.Decoder streamBitmapDecoder = null;
        decode.Decoder bitmapLoader = null;
        if (!isApi28OrHigher || !((Map) glideOptions.values).containsKey(com.bumptech.glide.c.class)) {
            bitmap.SampledSourceDecoder bitmapDrawableLoader = new bitmap.SampledSourceDecoder(videoAssetFactory, 0);
            bitmap.DecoderAdapter bitmapAssetFactory = new bitmap.DecoderAdapter(2, videoAssetFactory, requestManagerFactory.d_3);
            bitmapLoader = bitmapDrawableLoader;
            streamBitmapDecoder = bitmapAssetFactory;
        } else {
            streamBitmapDecoder = new bitmap.PlatformDecoder(1);
            bitmapLoader = new bitmap.PlatformDecoder(0);
        }

        // Drawable animation decoders for InputStream and ByteBuffer are registered only on SDK 28
        // and above, ahead of the GifDrawable ones below.
        if (isApi28OrHigher) {
            Class<InputStream> cls = InputStream.class;
            Class<Drawable> cls2 = Drawable.class;
            drawable.AnimatedDecoder inputStreamLoaderAdapter = new drawable.AnimatedDecoder(new TypedHolder(18, glideImageLoaderList, requestManagerFactory.d_3), 1);
            glideRegistry.d("Animation", cls, cls2, inputStreamLoaderAdapter);
            Class<ByteBuffer> cls3 = ByteBuffer.class;
            Class<Drawable> cls4 = Drawable.class;
            drawable.AnimatedDecoder byteBufferLoaderAdapter = new drawable.AnimatedDecoder(new TypedHolder(18, glideImageLoaderList, requestManagerFactory.d_3), 0);
            glideRegistry.d("Animation", cls3, cls4, byteBufferLoaderAdapter);
        }

        drawable.UriDrawableDecoder resourceBitmapLoaderFactory = new drawable.UriDrawableDecoder(context);
        bitmap.BitmapWriter resourceLoaderStreamFactory = new bitmap.BitmapWriter(requestManagerFactory.d_3);
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        encode.CompressEncoder inputStreamBitmapEncoder = new encode.CompressEncoder();
        inputStreamBitmapEncoder.format = compressFormat;
        inputStreamBitmapEncoder.quality = 100;
        transcode.BytesTranscoder byteArrayEncoderFactory = new transcode.BytesTranscoder(1);
        ContentResolver contentResolver = context.getContentResolver();
        glideRegistry.a(ByteBuffer.class, new model.LoaderFactory(5));
        glideRegistry.a(InputStream.class, new common.TypedFactory(24, requestManagerFactory.d_3));
        glideRegistry.d("Bitmap", ByteBuffer.class, Bitmap.class, bitmapLoader);
        glideRegistry.d("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);
        // Under Robolectric the build fingerprint is "robolectric", and this ParcelFileDescriptor
        // decoder is left out.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            glideRegistry.d("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new bitmap.SampledSourceDecoder(videoAssetFactory, 1));
        }
        glideRegistry.d("Bitmap", AssetFileDescriptor.class, Bitmap.class, new bitmap.FrameDecoder(bitmapPool, new nubia_oaid_provider.nubia(18)));
        glideRegistry.d("Bitmap", ParcelFileDescriptor.class, Bitmap.class, videoAssetLoader);
        glideRegistry.c(Bitmap.class, Bitmap.class, model.LoaderFactory.unit);
        glideRegistry.d("Bitmap", Bitmap.class, Bitmap.class, new bitmap.UnitDecoder(0));
        glideRegistry.b(Bitmap.class, resourceLoaderStreamFactory);
        glideRegistry.d("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new bitmap.DecoderAdapter(resources, bitmapLoader));
        glideRegistry.d("BitmapDrawable", InputStream.class, BitmapDrawable.class, new bitmap.DecoderAdapter(resources, streamBitmapDecoder));
        glideRegistry.d("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new bitmap.DecoderAdapter(resources, videoAssetLoader));
        glideRegistry.b(BitmapDrawable.class, new SearchListener(12, bitmapPool, resourceLoaderStreamFactory));
        glideRegistry.d("Animation", InputStream.class, GifDrawable.class, new gif.StreamGifDecoder(glideImageLoaderList, gifDecoderLoader, requestManagerFactory.d_3));
        glideRegistry.d("Animation", ByteBuffer.class, GifDrawable.class, gifDecoderLoader);
        glideRegistry.b(GifDrawable.class, new ActivityLauncher(22));
        glideRegistry.c(frame.FrameSource.class, frame.FrameSource.class, model.LoaderFactory.unit);
        glideRegistry.d("Bitmap", frame.FrameSource.class, Bitmap.class, new bitmap.FrameBitmapDecoder(bitmapPool));
        glideRegistry.d("legacy_append", Uri.class, Drawable.class, resourceBitmapLoaderFactory);
        glideRegistry.d("legacy_append", Uri.class, Bitmap.class, new bitmap.DecoderAdapter(1, resourceBitmapLoaderFactory, bitmapPool));
        glideRegistry.h(new com.bumptech.glide.load.data.h(2));
        glideRegistry.c(File.class, ByteBuffer.class, new model.LoaderFactory(6));
        glideRegistry.c(File.class, InputStream.class, new model.FileLoaderFactory(new model.LoaderFactory(9)));
        glideRegistry.d("legacy_append", File.class, File.class, new bitmap.UnitDecoder(2));
        glideRegistry.c(File.class, ParcelFileDescriptor.class, new model.FileLoaderFactory(new model.LoaderFactory(8)));
        glideRegistry.c(File.class, File.class, model.LoaderFactory.unit);
        glideRegistry.h(new com.bumptech.glide.load.data.m_2(requestManagerFactory.d_3));
        // This second data rewinder is likewise skipped under Robolectric.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            glideRegistry.h(new com.bumptech.glide.load.data.h(1));
        }
        resource.ContextFactory nubia1 = new resource.ContextFactory(context, 3);
        resource.ContextSource nubia2 = new resource.ContextSource(context, 2);
        resource.ContextProvider nubia3 = new resource.ContextProvider(context, 1);

        glideRegistry.c(Integer.TYPE, InputStream.class, nubia1);
        glideRegistry.c(Integer.class, InputStream.class, nubia1);
        glideRegistry.c(Integer.TYPE, AssetFileDescriptor.class, nubia2);
        glideRegistry.c(Integer.class, AssetFileDescriptor.class, nubia2);
        glideRegistry.c(Integer.TYPE, Drawable.class, nubia3);
        glideRegistry.c(Integer.class, Drawable.class, nubia3);
        glideRegistry.c(Uri.class, InputStream.class, new resource.ContextFactory(context, 4));
        glideRegistry.c(Uri.class, AssetFileDescriptor.class, new resource.ContextProvider(context, 2));
        BannerAdProvider unityAds = new BannerAdProvider(21, resources);
        loader.ArgLoaderFactory inmobi = new loader.ArgLoaderFactory(22, resources);
        common.TypedFactory applovin = new common.TypedFactory(23, resources);
        glideRegistry.c(Integer.class, Uri.class, unityAds);
        glideRegistry.c(Integer.TYPE, Uri.class, unityAds);
        glideRegistry.c(Integer.class, AssetFileDescriptor.class, inmobi);
        glideRegistry.c(Integer.TYPE, AssetFileDescriptor.class, inmobi);
        glideRegistry.c(Integer.class, InputStream.class, applovin);
        glideRegistry.c(Integer.TYPE, InputStream.class, applovin);
        glideRegistry.c(String.class, InputStream.class, new common.TypedFactory(22));
        glideRegistry.c(Uri.class, InputStream.class, new common.TypedFactory(22));
        glideRegistry.c(String.class, InputStream.class, new model.LoaderFactory(12));
        glideRegistry.c(String.class, ParcelFileDescriptor.class, new model.LoaderFactory(11));
        glideRegistry.c(String.class, AssetFileDescriptor.class, new model.LoaderFactory(10));
        glideRegistry.c(Uri.class, InputStream.class, new loader.ArgLoaderFactory(21, context.getAssets()));
        glideRegistry.c(Uri.class, AssetFileDescriptor.class, new asset.AssetLoaderFactory(18, context.getAssets()));
        glideRegistry.c(Uri.class, InputStream.class, new resource.ContextSource(context, 3));
        glideRegistry.c(Uri.class, InputStream.class, new resource.ContextProvider(context, 3));
        // Uri loaders that take InputStream and ParcelFileDescriptor through the
        // ContextTypeFactory are added only on SDK 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            glideRegistry.c(Uri.class, InputStream.class, new media.ContextTypeFactory(context, InputStream.class));
            glideRegistry.c(Uri.class, ParcelFileDescriptor.class, new media.ContextTypeFactory(context, ParcelFileDescriptor.class));
        }
        glideRegistry.c(Uri.class, InputStream.class, new loader.ArgLoaderFactory(23, contentResolver));
        glideRegistry.c(Uri.class, ParcelFileDescriptor.class, new asset.AssetLoaderFactory(20, contentResolver));
        glideRegistry.c(Uri.class, AssetFileDescriptor.class, new BannerAdProvider(22, contentResolver));
        glideRegistry.c(Uri.class, InputStream.class, new model.LoaderFactory(13));
        glideRegistry.c(URL.class, InputStream.class, new nubia_oaid_provider.nubia(16));
        glideRegistry.c(Uri.class, File.class, new resource.UriFileFactory(context));
        glideRegistry.c(model.RemoteModel.class, InputStream.class, new common.TypedFactory(26));
        glideRegistry.c(byte[].class, ByteBuffer.class, new model.LoaderFactory(2));
        glideRegistry.c(byte[].class, InputStream.class, new model.LoaderFactory(4));
        glideRegistry.c(Uri.class, Uri.class, model.LoaderFactory.unit);
        glideRegistry.c(Drawable.class, Drawable.class, model.LoaderFactory.unit);
        glideRegistry.d("legacy_append", Drawable.class, Drawable.class, new bitmap.UnitDecoder(1));
        glideRegistry.i(Bitmap.class, BitmapDrawable.class, new WelfareCallback(5, resources));
        glideRegistry.i(Bitmap.class, byte[].class, inputStreamBitmapEncoder);
        glideRegistry.i(Drawable.class, byte[].class, new CallbackWrapper(18, bitmapPool, inputStreamBitmapEncoder, byteArrayEncoderFactory));
        glideRegistry.i(GifDrawable.class, byte[].class, byteArrayEncoderFactory);
        bitmap.FrameDecoder videoAssetDecoder = new bitmap.FrameDecoder(bitmapPool, new nubia_oaid_provider.nubia(19));
        glideRegistry.d("legacy_append", ByteBuffer.class, Bitmap.class, videoAssetDecoder);
        glideRegistry.d("legacy_append", ByteBuffer.class, BitmapDrawable.class, new bitmap.DecoderAdapter(resources, videoAssetDecoder));

        // Any extra module passed in is rejected
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
        return glideRegistry;
    }

    /**
     * Rounds half up for positive input. For example, 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, so 28 px.
     */
    public static int dpToPx(PictureMultiCuttingActivity uCropMultipleActivity, float v) {
        float scale = uCropMultipleActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (v * scale + 0.5f);
    }

    /**
     * The same reference or two nulls give true. A single null gives false. Unequal lengths return
     * false before equals is called.
     */
    public static boolean isStringEqual(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }
        if (str1 != null && str2 != null && str1.length() == str2.length()) {
            return str1.equals(str2);
        }
        return false;
    }

    public static holder.DefaultHolder getDefaultInstance() {
        return (holder.DefaultHolder) holder.DefaultHolder.lazyValue.getValue();
    }

    /**
     * Any exception returns false. A missing attribute also reads as false through the default.
     */
    public static boolean getStyleBoolean(PictureBaseActivity pictureBaseActivity, int i) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = pictureBaseActivity.obtainStyledAttributes(typedValue.resourceId, new int[]{i});
            boolean z = typedArray.getBoolean(0, false);
            typedArray.recycle();
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception, or an attribute without a color, yields 0.
     */
    public static int getStyleColor(Context context, int i) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, new int[]{i});
            int color = typedArray.getColor(0, 0);
            typedArray.recycle();
            return color;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null on any exception or when the attribute holds no drawable.
     */
    public static Drawable getStyleDrawable(PictureSelectorActivity pictureSelectorActivity, int i) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = pictureSelectorActivity.obtainStyledAttributes(typedValue.resourceId, new int[]{i});
            Drawable drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when every permission is granted and its app op, where one exists, is allowed. An
     * empty argument list returns true.
     */
    public static boolean hasPermissions(Context context, String... strArr) {
        AppOpsManager appOpsManager = null;
        for (String str : Arrays.asList(strArr)) {
            // -1 is PackageManager.PERMISSION_DENIED.
            if (context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid()) == -1) {
                return false;
            }
            String permissionToOp = AppOpsManager.permissionToOp(str);
            if (!TextUtils.isEmpty(permissionToOp)) {
                if (appOpsManager == null) {
                    // "appops" is Context.APP_OPS_SERVICE. It is fetched once and only when some
                    // permission maps to an op.
                    appOpsManager = (AppOpsManager) context.getSystemService("appops");
                }
                int checkOpNoThrow = appOpsManager.checkOpNoThrow(permissionToOp, android.os.Process.myUid(), context.getPackageName());
                // 0 is AppOpsManager.MODE_ALLOWED and 4 is MODE_FOREGROUND, and both count as
                // granted. Any other mode counts as denied.
                if (checkOpNoThrow != 0 && checkOpNoThrow != 4) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If neither lookup yields a path, or one of them throws, the fixed fallback "/sdcard/" is
     * returned, so the result is never null.
     */
    public static String getFilesDirPath(Context context) {
        String str = null;
        try {
            if (hf_2.xj(context) != null) {
                str = hf_2.xj(context).getPath();
            } else {
                File filesDir = hf_2.xj(context, "/data/data/" + context.getPackageName() + "/files/", 0);
                if (filesDir != null) {
                    str = filesDir.getPath();
                }
            }
            if (str != null) {
                return str;
            }
        } catch (Exception e) {
            pl.xj(e);
        }
        return "/sdcard/";
    }
}
