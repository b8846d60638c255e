/*
 * Gathers crash-related files from the registered CrashInfoCallback list. For an ANR it uploads
 * them at once; for any other type it appends their paths to an "external_files" record in the
 * crash directory, which uploadExternalFiles later reads and uploads. Both paths read the same
 * shared callback list, and both finish by handing the uploaded files to every non-null callback.
 * Other helpers tag crash JSON with a unique key, format and compare ActivityManager error-state
 * records, and run GaidTask on ioExecutor with a configured timeout. The rest build a Glide
 * Registry of parsers, decoders, encoders, loaders and transcoders, read theme attributes, convert
 * dp, check permissions and pick a files directory path.
 */
package app.crash;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.bumptech.glide.ExperimentKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;
import com.bumptech.glide.load.resource.drawable.AnimatedImageDecoder;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.load.resource.drawable.UnitDrawableDecoder;
import com.bumptech.glide.load.resource.file.FileDecoder;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ByteBufferEncoder;
import com.bumptech.glide.load.model.ByteBufferFileLoader;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.ResourceUriLoader;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.StringLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UrlUriLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader;
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;
import com.bumptech.glide.load.model.stream.UrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.InputStreamBitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.ParcelFileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ResourceBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.UnitBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawableEncoder;
import com.bumptech.glide.load.resource.gif.GifFrameResourceDecoder;
import com.bumptech.glide.load.resource.gif.StreamGifDecoder;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.DrawableBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gold.WelfareCallback;
import app.gold.ServiceLocator;

public abstract class CrashUploadHelper {
    public static final androidx.collection.ArrayMap lock;
    /**
     * getGaid hands GaidTask to this executor; it is created once during class initialization and
     * shared by every call.
     */
    public static final TaskRunner ioExecutor = new TaskRunner(1);
    public static boolean initialized = false;
    public static volatile String gaidCache;


    /**
     * Blocks the calling thread until GaidTask's result arrives or the gaid timeout from
     * state.config, in milliseconds, passes. A timeout, an interruption or a failure of the task
     * reaches the caller as the declared exception; nothing is caught here. The result is cast to
     * String, so the task must produce a String or null.
     */
    public static String getGaid(Context context, SdkState state)
            throws InterruptedException, ExecutionException, TimeoutException {
        return (String) ioExecutor.submit(new GaidTask(context, state))
                .get(state.config.getGaidTimeOutMilliSeconds(), TimeUnit.MILLISECONDS);
    }

    /**
     * For ANR, keeps each callback's existing regular files within the size limits, passes them to
     * FileUploader.upload in one call with the given authorization, then reports the merged list
     * to every non-null callback. For any other type, it appends each existing file's absolute
     * path to the crash directory's "external_files" record and uploads nothing. Once that record
     * exists, later non-ANR calls for the same directory do nothing. Every Throwable, including
     * one from the upload, is swallowed.
     */
    public static void collectAndUploadCrashFiles(File crashDirectory, CrashType crashType, String authorization) {
        try {
            if (!core.ExternalFileSwitch.isEnabled()) {
                return;
            }

            // ANR files are uploaded right away; for other types the paths are recorded for a later upload
            File externalFilesRecord = null;
            // ANR leaves the record null, so the existence check below never stops an ANR call.
            if (crashType != CrashType.ANR) {
                externalFilesRecord = new File(crashDirectory, "external_files");
            }

            if(externalFilesRecord != null && externalFilesRecord.exists()){
                return;
            }


            // Creates the crash directory (writeText also creates the record's parent).
            crashDirectory.mkdirs();
            ArrayList<File> files = new ArrayList<>();
            CopyOnWriteArrayList<CrashInfoCallback> callbacks =
                    core.CallbackRegistry.holder.callbacks;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so callbacks registered meanwhile
            // do not cause a ConcurrentModificationException.
            for (CrashInfoCallback crashInfoCallback : callbacks) {
                File[] crashFiles = crashInfoCallback.crashFileList(crashType);
                if (crashFiles == null) {
                    continue;
                }
                // The size limit applies to the files of each callback separately
                long totalSize = 0;
                for (File crashFile : crashFiles) {
                    // Missing paths and directories are skipped silently for both types.
                    if (crashFile.exists() && !crashFile.isDirectory()) {
                        if (crashType == CrashType.ANR) {
                            long length = crashFile.length();
                            // A file over 1 MiB is skipped outright. A file that would push this
                            // callback's total past 20 MiB is also skipped, but smaller later
                            // files may still fit. Example: with 19.8 MiB already taken, a 0.5 MiB
                            // file is skipped and a following 0.2 MiB file is added, for exactly
                            // 20 MiB.
                            if (length <= 1024 * 1024 && totalSize + length <= 20 * 1024 * 1024) {
                                files.add(crashFile);
                                totalSize += length;
                            }
                        } else {
                            // Each path is appended with a trailing newline, so the record holds
                            // one absolute path per line; a file returned by two callbacks is
                            // written twice.
                            ServiceLocator.writeText(
                                    crashFile.getAbsolutePath() + "\n",
                                    externalFilesRecord,
                                    true
                            );
                        }
                    }
                }
            }
            // An ANR with nothing selected leads to no upload and no callback notification.
            if (crashType == CrashType.ANR && !files.isEmpty()) {
                File[] fileArray = files.toArray(new File[0]);
                upload.FileUploader.upload(com.apm.insight.g.g.getFileUploadUrl(), authorization, fileArray);
                // Each callback receives the whole merged list, not only the files it returned
                // itself.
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
     * Uploads the files whose paths ServiceLocator.readJsonArray returns from the crash
     * directory's "external_files" record, then hands the chosen list to every non-null callback.
     * Empty entries, missing files and files that would push the running total over 20 MiB are
     * skipped. Unlike the ANR path there is no 1 MiB cap per file, and the limit covers the whole
     * record rather than each callback. Exceptions inside the try are swallowed.
     */
    public static void uploadExternalFiles(File crashDirectory, String authorization) {
        if (!core.ExternalFileSwitch.isEnabled()) {
            return;
        }

        File externalFilesRecord = new File(crashDirectory, "external_files");
        if(!externalFilesRecord.exists()){
            return;
        }

        try {
            JSONArray filesList = ServiceLocator.readJsonArray(externalFilesRecord.getAbsolutePath());
            if(filesList == null){
                return;
            }
            ArrayList<File> files = new ArrayList<>();
            long totalSize = 0;
            // The total is checked per entry, so one large file is skipped while later smaller
            // ones can still be taken. Example: entries of 15, 8 and 4 MiB take 15, skip 8 (23 >
            // 20) and take 4, for 19 MiB.
            for (int i = 0; i < filesList.length(); i++) {
                // optString gives an empty string instead of throwing for a missing entry, and the
                // emptiness check then skips it.
                String path = filesList.optString(i);
                if(!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    if(file.exists()){
                        long length = file.length();
                        if (totalSize + length <= 20 * 1024 * 1024) {
                            files.add(file);
                            totalSize += length;
                        }
                    }
                }
            }

            // The upload and the notifications run even when no file qualified, with an empty
            // array and an empty list.
            File[] fileArray = files.toArray(new File[0]);
            upload.FileUploader.upload(com.apm.insight.g.g.getFileUploadUrl(), authorization, fileArray);

            CopyOnWriteArrayList<CrashInfoCallback> callbacks =
                    core.CallbackRegistry.holder.callbacks;
            for (CrashInfoCallback callback : callbacks) {
                if (callback != null) {
                    callback.onFileUpload(files);
                }
            }
        } catch (Exception ignore) {
        }
    }

    static {
        // The shared map is created during class initialization with an initial capacity of 0.
        lock = new androidx.collection.ArrayMap(0);
    }

    /**
     * The time is read at enqueue, so the UploadTask carries the moment of the request, not the
     * moment the dispatcher runs it. Any failure to get the dispatcher or to post the task is
     * swallowed; the report is then dropped and uploadCallback is not called from here.
     */
    public static void enqueueReport(String logType, Map additionalLogParams, Map eventParams, Map crashParams, IUploadCallback uploadCallback) {
        long timestamp = System.currentTimeMillis();
        try {
            core.TaskDispatcher.getInstance().post(new report.UploadTask(timestamp, logType, additionalLogParams, eventParams, crashParams, uploadCallback));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Stores "android__<id>_<crash_time>_<crashType>" under "unique_key", with the id from
     * com.apm.insight.g.e().b(). Example: id "abc", crash_time 1234 and a type whose string form
     * is "ANR" give "android__abc_1234_ANR"; the two adjacent "_" pieces make the double
     * underscore. Nothing is written when the entry, its JSON or the type is null, when crash_time
     * is missing or not positive (optLong yields 0 for a missing key), when the type name is
     * empty, or when a given header has null JSON.
     */
    public static void addUniqueKey(entry.CrashEntry entry, Header header, CrashType crashType) {
        if (entry == null || entry.json == null || crashType == null) {
            return;
        }
        long crashTimestamp = entry.json.optLong("crash_time");
        String uniqueId = com.apm.insight.g.e().b();
        if (crashTimestamp <= 0 || TextUtils.isEmpty(crashType.getName())) {
            return;
        }
        try {
            String uniqueKey = "android" +
                    "_" +
                    "_" +
                    uniqueId +
                    "_" +
                    crashTimestamp +
                    "_" +
                    crashType;
            // The header's JSON takes the key when a header is given
            JSONObject targetJson = entry.json;
            if (header != null) {
                targetJson = header.a;
                if (targetJson == null) {
                    return;
                }
            }
            // put replaces any earlier "unique_key", so a later call with a new id or time
            // overwrites it.
            targetJson.put("unique_key", uniqueKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the two masks share at least one set bit. Example: 0b0110 and 0b0010 give true; a
     * zero flag always gives false.
     */
    public static boolean hasFlag(int conditionFlags, int errorStateFlag) {
        return (conditionFlags & errorStateFlag) != 0;
    }

    /**
     * Compares the seven fields through String.valueOf, so two null fields count as equal (both
     * become "null") and int fields compare by value. Both records must be non-null, because each
     * field is read directly.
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

    /**
     * Produces a block with one "name: value" line per field between a header line and an end
     * line. When com.apm.insight.g.u is false, it returns a fixed placeholder without reading
     * errorState, so a null errorState only works in that case.
     */
    public static String formatProcessErrorState(ActivityManager.ProcessErrorStateInfo errorState) {
        if (!com.apm.insight.g.u) {
            return "|------------- processErrorStateInfo--------------|\n" +
                    "disable anr info\n" +
                    "\"-----------------------end----------------------------\"";
        }

        // String concatenation prints null fields as "null" instead of failing.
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
     * Builds a fresh Registry from the given Glide instance's pools and application context.
     * Header parsers are registered before the parser list is read for the gif decoder and the
     * downsampler. Decoders go into named buckets (bitmap, bitmap drawable, animation,
     * "legacy_append"), and entries for the same types keep their append order, so earlier ones
     * are tried first. Several entries depend on the SDK level or on the device fingerprint.
     */
    public static Registry registerGlideComponents(Glide glide, ArrayList modules) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        Context context = glide.getContext().getApplicationContext();
        ExperimentKeys experiments = new ExperimentKeys(glide);
        Registry glideRegistry = new Registry();

        glideRegistry.register(new DefaultImageHeaderParser());

        // The Exif parser is added only on SDK 27 and above, after the base parser.
        if (Build.VERSION.SDK_INT >= 27) {
            glideRegistry.register(new ExifInterfaceImageHeaderParser());
        }

        Resources resources = context.getResources();

        List<ImageHeaderParser> imageHeaderParsers = glideRegistry.getImageHeaderParsers();
        ByteBufferGifDecoder byteBufferGifDecoder =
                new ByteBufferGifDecoder(context, imageHeaderParsers, bitmapPool, glide.getArrayPool());
        ResourceDecoder<ParcelFileDescriptor, Bitmap> parcelVideoDecoder = VideoDecoder.parcel(bitmapPool);
        Downsampler downsampler = new Downsampler(glideRegistry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, glide.getArrayPool());

        // Platform decoders replace the sampled ones only on SDK 28 and above, and only when the
        // experiments map holds com.bumptech.glide.c as a key. Otherwise the sampled decoders are
        // used.
        boolean isApi28OrHigher = Build.VERSION.SDK_INT >= 28;
        ResourceDecoder<InputStream, Bitmap> streamBitmapDecoder = null;
        ResourceDecoder<ByteBuffer, Bitmap> byteBufferBitmapDecoder = null;
        if (!isApi28OrHigher || !experiments.values.containsKey(com.bumptech.glide.c.class)) {
            byteBufferBitmapDecoder = new ByteBufferBitmapDecoder(downsampler);
            streamBitmapDecoder = new StreamBitmapDecoder(downsampler, glide.getArrayPool());
        } else {
            streamBitmapDecoder = new InputStreamBitmapImageDecoderResourceDecoder();
            byteBufferBitmapDecoder = new ByteBufferBitmapImageDecoderResourceDecoder();
        }

        // The animated decoders from InputStream and ByteBuffer to Drawable are appended to the
        // animation bucket before the gif decoders below.
        if (isApi28OrHigher) {
            glideRegistry.append(Registry.BUCKET_ANIMATION, InputStream.class, Drawable.class, AnimatedImageDecoder.streamDecoder(imageHeaderParsers, glide.getArrayPool()));
            glideRegistry.append(Registry.BUCKET_ANIMATION, ByteBuffer.class, Drawable.class, AnimatedImageDecoder.byteBufferDecoder(imageHeaderParsers, glide.getArrayPool()));
        }

        ResourceDrawableDecoder resourceDrawableDecoder = new ResourceDrawableDecoder(context);
        BitmapEncoder bitmapEncoder = new BitmapEncoder(glide.getArrayPool());
        // Bitmaps transcoded to bytes are compressed as JPEG at quality 100.
        BitmapBytesTranscoder bitmapBytesTranscoder = new BitmapBytesTranscoder(Bitmap.CompressFormat.JPEG, 100);
        GifDrawableBytesTranscoder gifDrawableBytesTranscoder = new GifDrawableBytesTranscoder();
        ContentResolver contentResolver = context.getContentResolver();
        glideRegistry.append(ByteBuffer.class, new ByteBufferEncoder());
        glideRegistry.append(InputStream.class, new StreamEncoder(glide.getArrayPool()));
        glideRegistry.append(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder);
        glideRegistry.append(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, streamBitmapDecoder);
        // Under Robolectric, whose Build.FINGERPRINT is "robolectric", this ParcelFileDescriptor
        // bitmap decoder and the ParcelFileDescriptor rewinder further down are left out.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            glideRegistry.append(Registry.BUCKET_BITMAP, ParcelFileDescriptor.class, Bitmap.class, new ParcelFileDescriptorBitmapDecoder(downsampler));
        }
        glideRegistry.append(Registry.BUCKET_BITMAP, AssetFileDescriptor.class, Bitmap.class, VideoDecoder.asset(bitmapPool));
        // This video decoder is appended after the downsampler-based decoder for the same
        // ParcelFileDescriptor to Bitmap pair, so when both are present it is tried second.
        glideRegistry.append(Registry.BUCKET_BITMAP, ParcelFileDescriptor.class, Bitmap.class, parcelVideoDecoder);
        glideRegistry.append(Bitmap.class, Bitmap.class, UnitModelLoader.Factory.<Bitmap>getInstance());
        glideRegistry.append(Registry.BUCKET_BITMAP, Bitmap.class, Bitmap.class, new UnitBitmapDecoder());
        glideRegistry.append(Bitmap.class, bitmapEncoder);
        // The bitmap-drawable decoders wrap the bitmap decoders chosen above, so the
        // platform-versus-sampled choice also applies to BitmapDrawable results.
        glideRegistry.append(Registry.BUCKET_BITMAP_DRAWABLE, ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferBitmapDecoder));
        glideRegistry.append(Registry.BUCKET_BITMAP_DRAWABLE, InputStream.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, streamBitmapDecoder));
        glideRegistry.append(Registry.BUCKET_BITMAP_DRAWABLE, ParcelFileDescriptor.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, parcelVideoDecoder));
        glideRegistry.append(BitmapDrawable.class, new BitmapDrawableEncoder(bitmapPool, bitmapEncoder));
        glideRegistry.append(Registry.BUCKET_ANIMATION, InputStream.class, GifDrawable.class, new StreamGifDecoder(imageHeaderParsers, byteBufferGifDecoder, glide.getArrayPool()));
        glideRegistry.append(Registry.BUCKET_ANIMATION, ByteBuffer.class, GifDrawable.class, byteBufferGifDecoder);
        glideRegistry.append(GifDrawable.class, new GifDrawableEncoder());
        glideRegistry.append(GifDecoder.class, GifDecoder.class, UnitModelLoader.Factory.<GifDecoder>getInstance());
        glideRegistry.append(Registry.BUCKET_BITMAP, GifDecoder.class, Bitmap.class, new GifFrameResourceDecoder(bitmapPool));
        glideRegistry.append("legacy_append", Uri.class, Drawable.class, resourceDrawableDecoder);
        glideRegistry.append("legacy_append", Uri.class, Bitmap.class, new ResourceBitmapDecoder(resourceDrawableDecoder, bitmapPool));
        // Rewinder factories let Glide reset ByteBuffer and InputStream data, so several decoders
        // can try the same source in turn.
        glideRegistry.register(new ByteBufferRewinder.Factory());
        glideRegistry.append(File.class, ByteBuffer.class, new ByteBufferFileLoader.Factory());
        glideRegistry.append(File.class, InputStream.class, new FileLoader.StreamFactory());
        glideRegistry.append("legacy_append", File.class, File.class, new FileDecoder());
        glideRegistry.append(File.class, ParcelFileDescriptor.class, new FileLoader.FileDescriptorFactory());
        glideRegistry.append(File.class, File.class, UnitModelLoader.Factory.<File>getInstance());
        glideRegistry.register(new InputStreamRewinder.Factory(glide.getArrayPool()));
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            glideRegistry.register(new ParcelFileDescriptorRewinder.Factory());
        }
        ModelLoaderFactory<Integer, InputStream> directStreamFactory = DirectResourceLoader.inputStreamFactory(context);
        ModelLoaderFactory<Integer, AssetFileDescriptor> directAssetFdFactory = DirectResourceLoader.assetFileDescriptorFactory(context);
        ModelLoaderFactory<Integer, Drawable> directDrawableFactory = DirectResourceLoader.drawableFactory(context);

        // Each resource-id loader is registered for both Integer.TYPE and Integer.class, so
        // primitive int and boxed Integer models both resolve.
        glideRegistry.append(Integer.TYPE, InputStream.class, directStreamFactory);
        glideRegistry.append(Integer.class, InputStream.class, directStreamFactory);
        glideRegistry.append(Integer.TYPE, AssetFileDescriptor.class, directAssetFdFactory);
        glideRegistry.append(Integer.class, AssetFileDescriptor.class, directAssetFdFactory);
        glideRegistry.append(Integer.TYPE, Drawable.class, directDrawableFactory);
        glideRegistry.append(Integer.class, Drawable.class, directDrawableFactory);
        glideRegistry.append(Uri.class, InputStream.class, ResourceUriLoader.newStreamFactory(context));
        glideRegistry.append(Uri.class, AssetFileDescriptor.class, ResourceUriLoader.newAssetFileDescriptorFactory(context));
        ResourceLoader.UriFactory resourceUriFactory = new ResourceLoader.UriFactory(resources);
        ResourceLoader.AssetFileDescriptorFactory resourceAssetFdFactory = new ResourceLoader.AssetFileDescriptorFactory(resources);
        ResourceLoader.StreamFactory resourceStreamFactory = new ResourceLoader.StreamFactory(resources);
        glideRegistry.append(Integer.class, Uri.class, resourceUriFactory);
        glideRegistry.append(Integer.TYPE, Uri.class, resourceUriFactory);
        glideRegistry.append(Integer.class, AssetFileDescriptor.class, resourceAssetFdFactory);
        glideRegistry.append(Integer.TYPE, AssetFileDescriptor.class, resourceAssetFdFactory);
        glideRegistry.append(Integer.class, InputStream.class, resourceStreamFactory);
        glideRegistry.append(Integer.TYPE, InputStream.class, resourceStreamFactory);
        // For String models the data-URL loader is appended before StringLoader, so it is tried
        // first.
        glideRegistry.append(String.class, InputStream.class, new DataUrlLoader.StreamFactory<String>());
        glideRegistry.append(Uri.class, InputStream.class, new DataUrlLoader.StreamFactory<Uri>());
        glideRegistry.append(String.class, InputStream.class, new StringLoader.StreamFactory());
        glideRegistry.append(String.class, ParcelFileDescriptor.class, new StringLoader.FileDescriptorFactory());
        glideRegistry.append(String.class, AssetFileDescriptor.class, new StringLoader.AssetFileDescriptorFactory());
        glideRegistry.append(Uri.class, InputStream.class, new AssetUriLoader.StreamFactory(context.getAssets()));
        glideRegistry.append(Uri.class, AssetFileDescriptor.class, new AssetUriLoader.FileDescriptorFactory(context.getAssets()));
        glideRegistry.append(Uri.class, InputStream.class, new MediaStoreImageThumbLoader.Factory(context));
        glideRegistry.append(Uri.class, InputStream.class, new MediaStoreVideoThumbLoader.Factory(context));
        // Uri loaders that take InputStream and ParcelFileDescriptor (QMediaStoreUriLoader's
        // InputStreamFactory and FileDescriptorFactory) are added only on SDK 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            glideRegistry.append(Uri.class, InputStream.class, new QMediaStoreUriLoader.InputStreamFactory(context));
            glideRegistry.append(Uri.class, ParcelFileDescriptor.class, new QMediaStoreUriLoader.FileDescriptorFactory(context));
        }
        glideRegistry.append(Uri.class, InputStream.class, new UriLoader.StreamFactory(contentResolver));
        glideRegistry.append(Uri.class, ParcelFileDescriptor.class, new UriLoader.FileDescriptorFactory(contentResolver));
        glideRegistry.append(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorFactory(contentResolver));
        glideRegistry.append(Uri.class, InputStream.class, new UrlUriLoader.StreamFactory());
        glideRegistry.append(URL.class, InputStream.class, new UrlLoader.StreamFactory());
        glideRegistry.append(Uri.class, File.class, new MediaStoreFileLoader.Factory(context));
        glideRegistry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        glideRegistry.append(byte[].class, ByteBuffer.class, new ByteArrayLoader.ByteBufferFactory());
        glideRegistry.append(byte[].class, InputStream.class, new ByteArrayLoader.StreamFactory());
        // Unit loaders pass a model through unchanged as its own data, so a Uri, Drawable, Bitmap,
        // GifDecoder or File already in hand can go straight to the decoders.
        glideRegistry.append(Uri.class, Uri.class, UnitModelLoader.Factory.<Uri>getInstance());
        glideRegistry.append(Drawable.class, Drawable.class, UnitModelLoader.Factory.<Drawable>getInstance());
        glideRegistry.append("legacy_append", Drawable.class, Drawable.class, new UnitDrawableDecoder());
        glideRegistry.register(Bitmap.class, BitmapDrawable.class, new WelfareCallback(5, resources));
        // Drawable-to-bytes transcoding reuses the bitmap and gif transcoders built above, so
        // bitmap-backed drawables get the same JPEG quality-100 output.
        glideRegistry.register(Bitmap.class, byte[].class, bitmapBytesTranscoder);
        glideRegistry.register(Drawable.class, byte[].class, new DrawableBytesTranscoder(bitmapPool, bitmapBytesTranscoder, gifDrawableBytesTranscoder));
        glideRegistry.register(GifDrawable.class, byte[].class, gifDrawableBytesTranscoder);
        // Video frames can also be decoded from ByteBuffer data, both as Bitmap and wrapped as
        // BitmapDrawable, in the legacy_append bucket.
        ResourceDecoder<ByteBuffer, Bitmap> byteBufferVideoDecoder = VideoDecoder.byteBuffer(bitmapPool);
        glideRegistry.append("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferVideoDecoder);
        glideRegistry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferVideoDecoder));

        // Any extra module passed in is rejected
        Iterator it = modules.iterator();
        // With a non-empty list the registry is never returned. getClass on the first element
        // throws NullPointerException when that element is null; otherwise a ClassCastException
        // follows, so callers must pass an empty list.
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
        return glideRegistry;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. Example: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28. For negative dp the cast truncates toward zero, so -10 gives -27
     * rather than -28.
     */
    public static int dpToPx(PictureMultiCuttingActivity activity, float dp) {
        float scale = activity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The same reference, including both null, counts as equal, and exactly one null gives false.
     * The length test rejects strings of different lengths before equals compares characters.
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
        return holder.DefaultHolder.lazyValue.getValue();
    }

    /**
     * Reads one boolean attribute through obtainStyledAttributes, using the style id taken from a
     * new TypedValue and a one-element attribute array, so the value sits at index 0. A missing
     * value gives false, and any exception is printed and also gives false.
     */
    public static boolean getStyleBoolean(PictureBaseActivity pictureBaseActivity, int attr) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = pictureBaseActivity.obtainStyledAttributes(typedValue.resourceId, new int[]{attr});
            boolean value = typedArray.getBoolean(0, false);
            typedArray.recycle();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same lookup as getStyleBoolean, for a color attribute; a missing value or an exception
     * yields 0.
     */
    public static int getStyleColor(Context context, int attr) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, new int[]{attr});
            int color = typedArray.getColor(0, 0);
            typedArray.recycle();
            return color;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup, for a drawable attribute; an attribute with no drawable or an exception yields
     * null.
     */
    public static Drawable getStyleDrawable(PictureSelectorActivity pictureSelectorActivity, int attr) {
        try {
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = pictureSelectorActivity.obtainStyledAttributes(typedValue.resourceId, new int[]{attr});
            Drawable drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when every listed permission passes two checks: the runtime grant for this
     * process's pid and uid, and, where the permission maps to an app op, the op mode for this uid
     * and package. The first permission that fails ends the loop with false, and an empty list
     * gives true.
     */
    public static boolean hasPermissions(Context context, String... strArr) {
        AppOpsManager appOpsManager = null;
        for (String str : Arrays.asList(strArr)) {
            // Only PERMISSION_DENIED fails this step; any other result goes on to the app-op
            // check.
            if (context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            String permissionToOp = AppOpsManager.permissionToOp(str);
            if (!TextUtils.isEmpty(permissionToOp)) {
                if (appOpsManager == null) {
                    // Fetched once and only when some permission maps to an op.
                    appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                }
                // checkOpNoThrow reports a blocked op through its mode instead of throwing
                // SecurityException.
                int checkOpNoThrow = appOpsManager.checkOpNoThrow(permissionToOp, android.os.Process.myUid(), context.getPackageName());
                // Both count as granted. Any other mode counts as denied.
                if (checkOpNoThrow != AppOpsManager.MODE_ALLOWED && checkOpNoThrow != AppOpsManager.MODE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the path of hf_2.xj(context) when that is non-null, otherwise the path of
     * hf_2.xj(context, "/data/data/<package>/files/", 0). When both give null, or anything throws,
     * the result is "/sdcard/"; a thrown exception is first passed to pl.xj.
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
