/*
 * Wraps the Universal Image Loader singleton behind TImageLoader. The constructor configures the
 * library once, then builds the shared display options: plain, rounded, circular, and memory-only
 * for local files. Network loads and local-file loads pick their options from the angle argument,
 * and a null or empty URL makes each load method do nothing. Because the library instance is
 * global, TParameterFactory keeps a single instance of this class.
 */
package com.ll.jiecao.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ll.jiecao.application.SApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class TImageLoaderImp implements TImageLoader {

    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private DisplayImageOptions displayRoundImageOptions;
    private DisplayImageOptions displayCircleImageOptions;
    private DisplayImageOptions diskPicDisplayImageOptions;

    /**
     * Configures the library with the application context from SApplication, then turns the
     * library's logging off; the option sets are built once here and reused for every load.
     */
    TImageLoaderImp(Context application) {
        ImageLoader.getInstance().init(
                getimageLoaderConfig(SApplication.getContext()));
        imageLoader = ImageLoader.getInstance();
        L.writeLogs(false);
        L.writeDebugLogs(false);
        displayImageOptions = getDisplayImageOptions();
        displayRoundImageOptions = getDisplayRoundImageOptions();
        displayCircleImageOptions = getDisplayCircleImageOptions();
        diskPicDisplayImageOptions = getdiskPicDisplayImageOptions();
    }

    @Override
    public void loadimg(ImageView imageView, String url) {
        // Null or empty URLs are skipped, leaving the view as it was.
        if(!TextUtils.isEmpty(url)){
            imageLoader.displayImage(url, imageView, displayImageOptions);
        }
    }

    @Override
    public File getFile(String url) {
        // Looks the URL up in the library's disk cache, whose file names are hash codes of URLs.
        return imageLoader.getDiskCache().get(url);
    }

    @Override
    public void loadimg(ImageView imageView, String url,int angle) {
        if (!TextUtils.isEmpty(url)) {
            // An angle of 0 draws square corners, 360 draws a circle, and any other value is a
            // corner radius, which each load gets on its own rounded displayer.
            if(angle==0){
                imageLoader.displayImage(url,
                        imageView, displayImageOptions);
            }else if(angle==360){
                imageLoader.displayImage(url, imageView, displayCircleImageOptions);
            }else{
                imageLoader.displayImage(url,  imageView,getDisplayRoundImageOptions(angle));
            }
        }
    }


    @Override
    public void loadlocaleimg(ImageView imgview, String localeUrl, int angle) {
        if (!TextUtils.isEmpty(localeUrl)) {
            DisplayImageOptions options = null;
            // Local files with angle 0 use memory-only options. Rounded local images get their own
            // radius, as in loadimg.
            if(angle==0){
                options = diskPicDisplayImageOptions;
            }else if(angle==360){
                options = displayCircleImageOptions;
            }else{
                options = getDisplayRoundImageOptions(angle);
            }
            imageLoader.displayImage("file://" + localeUrl, imgview,
                    options);
        }
    }

    public DisplayImageOptions getDisplayImageOptions() {
        // Memory and disk caching with ARGB_8888, four bytes per pixel with full alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    public DisplayImageOptions getdiskPicDisplayImageOptions() {
        // Disk caching is left off, so local files are decoded from their own path and no copy is
        // written to the cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    /**
     * Base for rounded loads: the per-angle options are cloned from it with their own displayer.
     */
    public DisplayImageOptions getDisplayRoundImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new TRoundedBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    private DisplayImageOptions getDisplayRoundImageOptions(int angle) {
        // E.g. angle 20 builds a new TRoundedBitmapDisplayer given setRadius(20), while caching
        // and bitmap config are copied from displayRoundImageOptions.
        TRoundedBitmapDisplayer displayer = new TRoundedBitmapDisplayer();
        displayer.setRadius(angle);
        return new DisplayImageOptions.Builder().cloneFrom(displayRoundImageOptions).displayer(displayer).build();
    }

    public DisplayImageOptions getDisplayCircleImageOptions() {
        // Same caching as the plain options, drawn through TCircleBitmapDisplayer for angle 360.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new TCircleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    private ImageLoaderConfiguration getimageLoaderConfig(Context context) {
        // Cache files go in the app's cache directory from StorageUtils.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Three loader threads one step below normal priority take tasks in arrival order; the
        // memory cache is an LRU of 10 * 1024 * 1024 = 10,485,760 bytes, and only one size of each
        // image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        return config;
    }

}
