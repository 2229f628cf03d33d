/*
 * Application subclass that sets up shared process-wide state at startup. onCreate records the
 * instance for getInstance, configures Universal Image Loader and turns on cookie sync in the base
 * class. The remaining setters forward dummy mode and dialog title and button names to static
 * helpers, and a push bundle is kept for whichever code sets and reads it.
 */
package kr.co.selrelix.mobile.zzzmobile.application;

import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import kr.co.selrelix.mobile.fw.application.AGApplication;
import kr.co.selrelix.mobile.fw.dao.AGDaoImpl;
import kr.co.selrelix.mobile.fw.dialog.ZZZDialogHelper;

public class ZZZApplication extends AGApplication {
    
    /**
     * Assigned in onCreate, so getInstance returns null if called before the application is
     * created.
     */
    private static ZZZApplication mAppInstance;
    /**
     * Null until setPushBundle is called; nothing in this class fills it.
     */
    private Bundle pushBundle;

    public static ZZZApplication getInstance() {
        return mAppInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAppInstance = this;
        setUpImageLoader();

        super.setUseSyncCookie(true);
    }

    /**
     * 안드로이드 이미지 캐시(universalimageloader)
     */
    private void setUpImageLoader() {
        // The internal cache dir stands in while external storage is unavailable. The disk cache
        // built on it has no size limit.
        File cacheDir = new File(getDefaultCacheDir());
        // Images are cached in memory and on disk by default, and are decoded with an integer
        // subsampling factor to reduce memory use.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // Three loader threads at NORM_PRIORITY - 2 (that is, 3). LIFO serves the newest requests
        // first, and WeakMemoryCache lets the garbage collector reclaim cached bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiscCache(cacheDir)).defaultDisplayImageOptions(defaultOptions).build();

        // This must run before any ImageLoader display call, which is why it happens in onCreate.
        ImageLoader.getInstance().init(config);
    }
    
    /**
     * The flag is static on AGDaoImpl, so it affects the whole process, not just this object.
     */
    public void setUseDummyMode(boolean useDummyMode) {
        AGDaoImpl.setDummyMode(useDummyMode);
    }

    public void setAlertDialogTitle(String title) {
        ZZZDialogHelper.setTitle(title);
    }

    /**
     * Each name is forwarded as given, null included, to the static dialog helper, so it applies
     * to all later dialogs.
     */
    public void setAlertDialogButton(String positiveName, String negativeName, String neutralName) {
        ZZZDialogHelper.setPositiveButtonName(positiveName);
        ZZZDialogHelper.setNegativeButtonName(negativeName);
        ZZZDialogHelper.setNeutralButtonName(neutralName);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public void setPushBundle(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }
}
