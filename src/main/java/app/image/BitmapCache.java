/*
 * Loads images by URL through a disk cache and merges concurrent requests for the same URL.
 * requestImage first checks filePaths, a URL-to-file-path LRU map, and whether that file decodes.
 * On a hit, loadFromCache hands a DiskLoadTask to TaskExecutor. Otherwise the first request for a
 * URL registers a callback set in pendingCallbacks and enqueues an OkHttp download, and later
 * requests join that set. The response bytes are sized with a bounds-only decode, possibly
 * downsampled and recompressed, written to a private directory by writeToFile, and delivered
 * through notifyBitmap or notifyFailed, which run the waiting callbacks on the main handler and
 * then drop the pending entry.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.asset.crypto.HashUtil;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;
import app.core.util.TaskExecutor;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.singleton.SingletonBase;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class BitmapCache
	extends SingletonBase
{
	/**
	 * Shared client for every uncached download; enqueued calls report back on OkHttp's background
	 * threads, so the response handler below never runs on the main thread.
	 */
	public OkHttpClient downloader = new OkHttpClient();
    /**
     * Maps a request URL to the absolute path of its cached file, keeping at most 500 entries and
     * evicting the least recently used. writeToFile adds entries only after a successful write,
     * and the map lives only in memory, so it starts empty for each new instance.
     */
    public LruCache<String, String> filePaths = new LruCache<String, String>(500);
    /**
     * A key here marks a download for that URL as in flight; its set holds every callback waiting
     * on it, and notifyBitmap or notifyFailed removes the key after running them.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();
    
    @SuppressWarnings("unused")
	@Deprecated
	public BitmapCache()
    {
        LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(500);
    }
    
    /**
     * Callers go through this shared instance so that filePaths and pendingCallbacks are common to
     * all requests.
     */
    public static BitmapCache getShared()
    {
        return (BitmapCache)SingletonBase.getInstance(BitmapCache.class);
    }
    
    /**
     * Goes through loadInternal to requestImage with no other step.
     */
    public void loadImage(Context context, String url, LoadCallback callback)
    {
        loadInternal(context, url, 2, callback);
    }
    
    public void loadInternal(Context context, String url, int option, LoadCallback callback)
    {
        requestImage(context, url, callback);
    }
    
    public final void loadFromCache(String url, LoadCallback callback)
    {
        // With no recorded path the callback fails at once, on the caller's thread; a recorded
        // path is opened later by DiskLoadTask, which reports its own failures.
        if (filePaths == null || filePaths.get(url) == null)
        {
            callback.onLoadFailed(url, StringDecoder2.decode(new byte[0], 211));
        }
        else
        {
        	DiskLoadTask task = new DiskLoadTask(this, url, callback);
        	TaskExecutor.getInstance().execute(task);
        }
    }
    
    public boolean needsEncoding(String string)
    {
    	// The pattern is compiled on every call, and find() makes any occurrence anywhere in the
    	// string count, not only a whole-string match.
    	Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[0], 127));
    	return pattern.matcher(string).find() ? true : false;
    }
    
    /**
     * Does nothing unless a download for url is still pending. Otherwise, on the main thread, each
     * waiting callback gets its own mutable RGB_565 copy, and a copy that fails or throws reports
     * failure to that callback only while the loop goes on. Callers must not use bitmap
     * afterwards, because it is recycled once the posted task runs.
     */
    public final void notifyBitmap(final String url, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(url)) {
           UiHandler.getMainHandler().post(new Runnable() {
              @Override
              public void run() {
                 Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                 if (callbacks != null && callbacks.size() > 0) {
                    Iterator<LoadCallback> it = callbacks.iterator();
    
                    while(it.hasNext()) {
                       LoadCallback callback = it.next();
                       Bitmap copy = null;

                       try {
                          // each callback gets its own copy; the source bitmap is recycled below
                          copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                          if (copy != null) {
                             callback.onBitmapLoaded(url, copy);
                          } else {
                             callback.onLoadFailed(url, StringDecoder.decode(new byte[0], 1));
                          }
                       } catch (Exception e) {
                          callback.onLoadFailed(url, StringDecoder2.decode(new byte[0], 93));
                       }
                    }
    
                    // The callbacks hold copies, so recycling the shared source after the loop
                    // does not affect what they received.
                    callbacks.clear();
                    if (bitmap != null && !bitmap.isRecycled()) {
                       bitmap.recycle();
                    }
                 }
    
                 // Runs even when the set was missing or empty, so a later request for this URL
                 // starts a fresh download instead of joining a finished one.
                 removePending(url);
              }
           });
        }
    }
	
    public void requestImage(final Context context, final String url, LoadCallback callback)
	{
        // The disk check decodes the whole cached file, so every call pays for a full decode; a
        // missing or undecodable file counts as a miss and triggers a new download.
        if (isCachedOnDisk(url))
        {
            LogUtils.debug2(StringDecoder2.decode(new byte[0], 126), StringDecoder.decode(new byte[0], 108) + url);
            loadFromCache(url, callback);
        }
        else
		{
        	// A pending key means a download is already running; this callback joins its set and
        	// is notified together with the others.
        	if (pendingCallbacks.containsKey(url))
			{
            	LogUtils.debug2(StringDecoder2.decode(new byte[0], 206), StringDecoder2.decode(new byte[0], 67) + url);
                Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                if (callbacks == null)
                	callbacks = new HashSet<>();
				callbacks.add(callback);
			}
        	else
			{
				try
				{
					// The set is registered before the call is enqueued, so a second request made
					// while this download runs takes the branch above instead of downloading
					// again.
					Set<LoadCallback> callbacks = new HashSet<>();
					callbacks.add(callback);
		            pendingCallbacks.put(url, callbacks);
					String finalUrl = url;
					// index just past the last separator, so the prefix keeps it
					int lastIndexOf = url.lastIndexOf(StringDecoder2.decode(new byte[0], 8)) + 1;
	
					// Example: if the last separator sits at index 20, lastIndexOf is 21 and only
					// the text from index 21 on may be re-encoded. With no separator the sum is 0,
					// and the URL is used unchanged.
					if (lastIndexOf > 0)
					{
						String lastSegment = url.substring(lastIndexOf);
						String encodedSegment;
	
						// a path reads '+' as itself, so the form encoder's '+' for a space becomes %20
						if (needsEncoding(lastSegment))
							encodedSegment = URLEncoder.encode(lastSegment, StringDecoder.decode(new byte[0], 67)).replace("+", "%20");
						else
							encodedSegment = lastSegment;
						finalUrl = url.substring(0, lastIndexOf) + encodedSegment;
					}
					
					Request request = new Request.Builder().get().url(finalUrl).build();
		            LogUtils.debug2(StringDecoder.decode(new byte[0], 29), StringDecoder.decode(new byte[0], 172) + url);
		            LogUtils.debug2(StringDecoder2.decode(new byte[0], 177), StringDecoder2.decode(new byte[0], 118) + finalUrl);
		                        
					// Both failure paths go through notifyFailed, so every waiting callback hears
					// the outcome on the main thread, just as it would on success.
					downloader.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException exception)
						{
							reportFailure(url, StringDecoder2.decode(new byte[0], 234) + exception.getMessage());
						}
						
						@Override
						public void onResponse(Call call, Response response)
						{
							try
							{
								// The whole body is held in memory, and the same array is decoded
								// up to three times below.
								byte[] bitmapData = response.body().bytes();
            					BitmapFactory.Options options = new BitmapFactory.Options();
                                // The bounds-only pass fills outWidth and outHeight without
                                // allocating pixels; these feed the sample-size computation.
                                options.inJustDecodeBounds = true;
                                InputStream inputStream = new ByteArrayInputStream(bitmapData);
                                BitmapFactory.decodeStream(inputStream, null, options);
                                inputStream.close();
                                // Size measure in 81920-byte units, minus one. Example: a
                                // 409600-byte body gives 409600 / 81920 - 1 = 4.
                                int col = bitmapData.length / 81920 - 1;
		                        // The limit is 262144 pixels with no side limit. Example: a
		                        // 2048×2048 image gives sqrt(4194304 / 262144) = 4, already a
		                        // power of two, so it decodes at 512×512.
		                        int optimalSize = computePowerOfTwoSampleSize(options, -1, 262144);
		                        options.inSampleSize = optimalSize;
		                        if (optimalSize > 1)
		                            col = bitmapData.length / (optimalSize * optimalSize) / 81920 - 1;
		                        LogUtils.debug2(StringDecoder.decode(new byte[0], 92), StringDecoder.decode(new byte[0], 94) + formatByteCount(bitmapData.length));
		                        if (col > 1)
		                            LogUtils.debug2(StringDecoder2.decode(new byte[0], 78), StringDecoder.decode(new byte[0], 86) + options.inSampleSize);

                                options.inJustDecodeBounds = false;
                                // Taken when the image is downsampled or the body is at least
                                // 81920 bytes (col >= 0 exactly then). That image is re-encoded
                                // through compressBitmap; smaller unsampled bodies go to the else
                                // branch.
                                if (optimalSize >= 2 || col >= 0)
		                        {
                                	InputStream outputStream = new ByteArrayInputStream(bitmapData);
			                        Bitmap bitmap = BitmapFactory.decodeStream(outputStream, null, options);
			                        outputStream.close();
			                        if (bitmap != null)
			                        {
			                            LogUtils.debug2(StringDecoder.decode(new byte[0], 151), StringDecoder.decode(new byte[0], 22));
			                            // compressBitmap writes the re-encoded bytes to disk; the
			                            // bitmap decoded here is what notifyBitmap copies to the
			                            // callbacks and then recycles.
			                            compressBitmap(context, 90, url, bitmap);
			                            if (bitmap != null)
			                                notifyBitmap(url, bitmap);
			                            else
			                                reportFailure(url, StringDecoder2.decode(new byte[0], 254));
		                        	}
			                        else
			                        	reportFailure(url, StringDecoder2.decode(new byte[0], 254));
                                }
		                        else
		                        {
		                            LogUtils.debug2(StringDecoder.decode(new byte[0], 105), StringDecoder2.decode(new byte[0], 139));
		                            // Small unsampled bodies are stored byte for byte, keeping
		                            // their original format.
		                            writeToFile(context, url, bitmapData);
		                            LogUtils.debug2(StringDecoder.decode(new byte[0], 48), StringDecoder.decode(new byte[0], 193) + filePathMap(BitmapCache.this).get(url));
		                            File f = new File(filePathMap(BitmapCache.this).get(url));
		                            LogUtils.debug2(StringDecoder.decode(new byte[0], 156), f.exists() + StringDecoder.decode(new byte[0], 84) + filePathMap(BitmapCache.this).get(url) + StringDecoder.decode(new byte[0], 181) + f.getTotalSpace());
                                    if (BitmapFactory.decodeFile(filePathMap(BitmapCache.this).get(url)) == null)
                                    {
                                        LogUtils.debug2(StringDecoder.decode(new byte[0], 77), StringDecoder2.decode(new byte[0], 138));
                                        decodeBitmap(bitmapData);
                                    }
                                    // The delivered bitmap comes from decoding the in-memory
                                    // bytes, whatever the file checks above found.
                                    InputStream byteStream = new ByteArrayInputStream(bitmapData);
		                            Bitmap decoded = BitmapFactory.decodeStream(byteStream);
		                            byteStream.close();
		                            if (decoded != null)
		                            {
		                                notifyBitmap(url, decoded);
		                            }
		                            else
		                            {
		                                // fall back to Glide when the raw bytes cannot be decoded
		                                Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
		                                Bitmap _bitmap = null;
		                                try
		                                {
		                                    // Blocks this OkHttp thread until Glide finishes; any
		                                    // error leaves _bitmap null and leads to
		                                    // reportFailure.
		                                    _bitmap = future.get();
		                                }
		                                catch (Throwable throwable)
		                                {
		                                    throwable.printStackTrace();
		                                }
		                                if (_bitmap != null)
		                                {
		                                    notifyBitmap(url, _bitmap);
		                                }
		                                else
		                                    reportFailure(url, StringDecoder2.decode(new byte[0], 254));
		                            }
		                        }
							}
		                    catch (Throwable throwable)
		                    {
		                        throwable.printStackTrace();
		                        // Any throwable in response handling, such as a missing body or an
		                        // out-of-memory decode, reaches all waiting callbacks with its
		                        // message appended.
		                        reportFailure(url, StringDecoder.decode(new byte[0], 217) + throwable.getMessage());
		                    }
						}
					});
				}
				catch (Throwable throwable)
				{
					// Reached when building the request throws, e.g. Request.Builder rejecting an
					// invalid finalUrl; notifyFailed also clears the pending key set just above.
					notifyFailed(url, StringDecoder2.decode(new byte[0], 62) + throwable.getMessage());
				}
			}
		}
	}
    
    public final boolean isCachedOnDisk(String url)
	{
        return filePaths.get(url) != null && BitmapFactory.decodeFile(filePaths.get(url)) != null;
	}
    
    public final void ensureCacheDir(File dir)
    {
        // listFiles returns null on an I/O error, hence the check below. Files are purged only
        // while the map is empty, so once one entry exists, older unmapped files stay on disk.
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        else if (filePaths.size() == 0)
        {
            // no known entries, so files left on disk are stale
            File[] files = dir.listFiles();
            if (files != null && files.length > 0)
            {
                for (File f : files)
                    f.delete();
            }
        }
    }
    
    public final void writeToFile(Context context, String url, byte[] bitmapData)
    {
        // Mode 0 is Context.MODE_PRIVATE, so the directory is private to the app.
        File dir = context.getDir(StringDecoder.decode(new byte[0], 217), 0);
        ensureCacheDir(dir);
        try
        {
            // The file name is a digest of the URL, so the same URL always maps to the same file
            // and a new write overwrites it.
            File f = new File(dir.getAbsolutePath(), HashUtil.digestString(url));
            LogUtils.debug2(StringDecoder2.decode(new byte[0], 239), StringDecoder.decode(new byte[0], 64) + f.getAbsolutePath());
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(bitmapData);
            LogUtils.debug2(StringDecoder.decode(new byte[0], 107), StringDecoder2.decode(new byte[0], 66) + formatSize(f.length()));
            fileOutputStream.flush();
            fileOutputStream.close();
            filePaths.put(url, f.getAbsolutePath());
        }
        catch (IOException e)
        {
            // On failure the error is only logged and filePaths is left unchanged, so the URL
            // still counts as uncached.
            String msg = StringDecoder.decode(new byte[0], 198) + e.getMessage();
            LogUtils.debug2(StringDecoder2.decode(new byte[0], 137), msg);
        }
    }

    public final void removePending(String url)
	{
        pendingCallbacks.remove(url);
    }
    
    /**
     * Same pattern as notifyBitmap: calls for a URL that is no longer pending are dropped.
     * Otherwise every waiting callback gets the same message on the main thread, then the set is
     * cleared and the key removed.
     */
    public final void notifyFailed(final String url, final String message)
	{
    	if (pendingCallbacks.containsKey(url))
		{
			UiHandler.getMainHandler().post(new Runnable() {
				@Override
				public void run()
				{
			        Set<LoadCallback> callbacks = pendingCallbacks.get(url);
			        if (callbacks != null && callbacks.size() > 0)
			        {
			            Iterator<LoadCallback> it = callbacks.iterator();
			            while (it.hasNext())
			                it.next().onLoadFailed(url, message);
			            callbacks.clear();
			        }
			        removePending(url);
				}
			});
		}
	}
    
    /**
     * Opaque bitmaps become JPEG and bitmaps with alpha become PNG, aiming at 81920 bytes. The
     * bytes are always written through writeToFile, and the method returns the bitmap, which is
     * replaced by a downsampled one on the large-PNG path.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        ByteArrayOutputStream stream = null;

        try {
           stream = new ByteArrayOutputStream();
           if (!bitmap.hasAlpha()) {
              LogUtils.debug2(StringDecoder2.decode(new byte[0], 20), StringDecoder2.decode(new byte[0], 133));
              CompressFormat format = Bitmap.CompressFormat.JPEG;

              // the first pass runs at quality 90, then quality drops by 5 while the output stays too large
              while(stream.toByteArray().length > 81920 && quality > 5 || quality == 90) {
                 // Example: if the output first falls to 81920 bytes or less at quality 75, the
                 // passes run at 90, 85, 80 and 75. The lowest quality ever tried is 10, after
                 // which quality is 5 and the loop stops.
                 stream.reset();
                 bitmap.compress(format, quality, stream);
                 quality -= 5;
              }
           } else {
              LogUtils.debug2(StringDecoder.decode(new byte[0], 116), StringDecoder.decode(new byte[0], 159));
              CompressFormat format = Bitmap.CompressFormat.PNG;
              // PNG is lossless and ignores quality, so the only way to shrink it is the pixel
              // reduction below.
              bitmap.compress(format, quality, stream);
              if (stream.toByteArray().length > 81920) {
                 LogUtils.debug2(StringDecoder.decode(new byte[0], 54), StringDecoder2.decode(new byte[0], 55) + formatSize((long)stream.toByteArray().length));
                 BitmapFactory.Options options = new BitmapFactory.Options();
                 options.inJustDecodeBounds = true;
                 InputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
                 BitmapFactory.decodeStream(inputStream, null, options);
                 options.inSampleSize = computePowerOfTwoSampleSize(options, -1, '\u8000' * 2);
                 options.inJustDecodeBounds = false;
                 options.inPreferredConfig = Config.RGB_565;
                 inputStream = new ByteArrayInputStream(stream.toByteArray());
                 bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                 stream.reset();
                 bitmap.compress(format, quality, stream);
              }
           }

           // Written even if still above 81920 bytes; there is no further size check.
           writeToFile(context, url, stream.toByteArray());
           stream.close();
        } catch (IOException e) {
           e.printStackTrace();
        }

        return bitmap;
     }
    
    public static String formatByteCount(long sizeBytes)
    {
        return formatSize(sizeBytes);
    }
    
    /**
     * Divides by 1024 per step and picks the suffix by range. Example: 1536 bytes falls in the
     * second range and prints 1536 / 1024 = 1.5 through df, followed by that range's suffix; 0
     * returns its own fixed string.
     */
    public static String formatSize(long sizeBytes)
	{
		DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[] {}, 245));
		String zero = StringDecoder.decode(new byte[] {}, 55);
		if (sizeBytes == 0)
			return zero;
		if (sizeBytes < 1024)
			return df.format((double) sizeBytes) + StringDecoder.decode(new byte[] {}, 161);
		if (sizeBytes < 1024 * 1024)
			return df.format((double) sizeBytes / 1024) + StringDecoder.decode(new byte[] {}, 186);
		if (sizeBytes < 1024 * 1024 * 1024)
			return df.format((double) sizeBytes / 1024 / 1024) + StringDecoder2.decode(new byte[] {}, 37);
		else
			return df.format((double) sizeBytes / 1024 / 1024 / 1024) + StringDecoder2.decode(new byte[] {}, 229);
	}
    
	/**
	 * Decodes at full size with no sampling and returns null when the data cannot be decoded.
	 */
	public static Bitmap decodeBitmap(byte[] data)
	{
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inSampleSize = 1;
		InputStream localInputStream = new ByteArrayInputStream(data);
		SoftReference ref = new SoftReference<Bitmap>(BitmapFactory.decodeStream(localInputStream, null, localOptions));
		try {
			localInputStream.close();
		}
		catch (IOException IOEx)
		{
			IOEx.printStackTrace();
		}
		return (Bitmap)ref.get();
	}
    
    /**
     * Goes by the code, not the parameter names: the third argument is a pixel budget, giving
     * minScale = ceil(sqrt(w*h / budget)), and the second is a minimum side, giving maxScale =
     * floor(shorter side / value). Example: 3000×2000 with budget 262144 gives ceil(sqrt(22.89)) =
     * 5; with no side limit maxScale stays 128 and 5 is returned. If both are -1 the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final double height = (double) options.outHeight;
        final double width = (double) options.outWidth;

        int minScale = 1;
        if (reqHeight != -1)
            minScale = (int) Math.ceil(Math.sqrt((width * height) / reqHeight));
        int maxScale = 128;
        if (reqWidth != -1)
            maxScale = (int) Math.min(Math.floor(width / (double) reqWidth),
                    Math.floor(height / (double) reqWidth));
        if (maxScale < minScale)
            return minScale;
        if (reqHeight == -1 && reqWidth == -1)
            return 1;
        if (reqWidth == -1)
            return minScale;
        return maxScale;
    }
    
    // rounds up to a power of two up to 8, above that to a multiple of 8
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        // Example: 5 rounds up to 8 by doubling 1, 2, 4, 8; 9 becomes (9 + 7) / 8 * 8 = 16, and 17
        // becomes 24. A raw size of 0 stays at 1.
        int sampleSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize = 1;
        if (sampleSize <= 8)
            for (; roundedSize < sampleSize; roundedSize <<= 1);
        else
            roundedSize = (sampleSize + 7) / 8 * 8;

        return roundedSize;
    }
    
    private void reportFailure(String url, String message)
	{
    	notifyFailed(url, message);
	}
	
	/**
	 * Static accessor through which the response handler and DiskLoadTask read the same path map.
	 */
	public static LruCache<String, String> filePathMap(BitmapCache cache)
	{
		return cache.filePaths;
	}
    
    /**
     * Results from notifyBitmap, notifyFailed and DeliverBitmapRunnable arrive on the main thread,
     * while loadFromCache's immediate miss and DiskLoadTask's failures are called directly. Each
     * download listener receives its own bitmap copy.
     */
    public interface LoadCallback
	{
        void onBitmapLoaded(String url, Bitmap bitmap);
        void onLoadFailed(String url, String message);
    }
}
