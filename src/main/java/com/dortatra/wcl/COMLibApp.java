package com.dortatra.wcl;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.COMLibDefinitions;
import com.dortatra.wcl.api.COMLibURICtx;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.filestore.IFileIO;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.CryptUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

import unnamed.Api33ReceiverHelper;

/**
 * Base Application that loads the native library, starts a dedicated looper thread and holds
 * process-wide COMLib singletons, all static.
 */
public abstract class COMLibApp extends Application implements COMLibDefinitions {

  /**
   * Singleton. Actually set when the application is created.
   */
  private static COMLibApp sInstance;

  /**
   * COMLibCore singleton.
   */
  private static COMLibCore sComLibCoreInstance;

  /**
   * COMLib singleton.
   */
  private static COMLib sComLibInstance;

  /**
   * COMLibApp events subscription
   */
  protected static EventSubscription mSubAppEvents;

  /**
   * Null until setupCOMLib runs with the legacy API or the setter is called.
   */
  public static COMLibCore comLibCoreInstance() {
    return sComLibCoreInstance;
  }

  public static synchronized COMLib comLibInstance() {
    return sComLibInstance;
  }

  /**
   * Reset COMLib instance. Associated resources will be release and be availabled at the next call to <code>comLibInstance</code>.
   *
   * @param mode      Reset mode
   * @param sessionId passed on to the account reset
   * @return <code>true</code> if success, <code>false</code> if failed
   */
  public static synchronized boolean comLibInstanceReset(int mode, boolean sessionId) {
    // On failure the old instance stays current; on success events move to the new one after it is
    // installed.
    COMLib comLib = sComLibInstance;

    // Throws NullPointerException if no core instance has been set.
    COMLib newComLib = sComLibCoreInstance.resetAccount(comLib, mode, sessionId);
    if (newComLib == null) {
      sComLibInstance = comLib;
      return false;
    }

    sComLibInstance = newComLib;
    comLib.transferEvents(newComLib);

    return true;
  }

  public static AppSettingsInterface getAppSettings() {
    return sInstance.getAppSettingsInterface();
  }

  /**
   * Retrieve application context.
   *
   * @return An application execution context.
   */
  public static Context getContext() {
    return sContext;
  }

  public static CoreConfig getCoreConfig() {
    return sCoreConfig;
  }

  @Nullable
  public static CoreSettingsInterface getCoreSettings() {
    // Throws NullPointerException before onCreate has created sCoreInterfaces.
    return sCoreInterfaces.coreSettings();
  }

  @NonNull
  public static ExecutorService getExecutor() {
    return sExecutorService;
  }

  @Nullable
  public static IFileIO getFileIO() {
    return sCoreInterfaces.fileIO();
  }

  public static GlobalSettingsInterface getGlobalSettings() {
    return sInstance.getGlobalSettingsInterface();
  }

  public static COMLibApp getInstance() {
    return sInstance;
  }

  public static Looper getLooper() {
    return sLooper;
  }

  public static UserInputInterface getUserInput() {
    return sInstance.getUserInputInterface();
  }

  public static boolean isCOMLibLoaded() {
    return sCOMLibLoaded;
  }

  public static boolean isCOMLibSoLoaded() {
    return sCOMLibSoLoaded;
  }

  public static void logInfo() {
    sInstance.onLogInfo();
  }

  /**
   * Throws NullPointerException while no COMLib instance is set.
   */
  public static synchronized PhoneNumberHelper phoneHelper() {
    return sComLibInstance.phoneHelper();
  }

  /**
   * Enqueue post task.
   *
   * @param r the task to execute.
   * @return returns true if successful.
   */
  public static boolean post(Runnable r) {
    // sHandler exists only after the looper thread has started in onCreate; earlier calls throw
    // NullPointerException.
    return sHandler.post(r);
  }

  /**
   * Enqueue post task at the front of the looper exec task queue.
   *
   * @param r the task to execute.
   * @return returns true if successful.
   */
  public static boolean postAtFrontOfQueue(Runnable r) {
    return sHandler.postAtFrontOfQueue(r);
  }

  /**
   * Enqueue post task delayed in @delay milliseconds.
   *
   * @param r     function to execute.
   * @param delay delay in milliseconds.
   * @return true if successful.
   */
  public static boolean postDelayed(Runnable r, long delay) {
    return sHandler.postDelayed(r, delay);
  }

  public static void recoverStarting() {
    sInstance.onRecoverStarting();
  }

  /**
   * Wrap <code>registerReceiver</code> on the application context, delivering on the COMLib looper.
   *
   * @param receiver Receiver to register
   * @param filter   Filter to register
   * @return Sticky intent, or <code>null</code>
   * @see android.content.ContextWrapper#registerReceiver(BroadcastReceiver, IntentFilter)
   */
  public static Intent register(BroadcastReceiver receiver, IntentFilter filter) {
    Intent intent;
    // From API 33 registration goes through the helper; older releases use the four-argument form
    // with no permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent = Api33ReceiverHelper.registerReceiver(sContext, receiver, filter, sHandler);
    } else {
      intent = sContext.registerReceiver(receiver, filter, null, sHandler);
    }

    return intent;
  }

  public static void setFileIO(IFileIO fileIO) {
    sCoreInterfaces.fileIO(fileIO);
  }

  /**
   * Subscribe to COMLibApp events.
   */
  public static void subscribeAppEvents(COMLibCore.AppEventCallback listener) {
    // Access to the list is synchronized on the list itself.
    synchronized (mAppEventsSubscribers) {
      mAppEventsSubscribers.add(listener);
    }
  }

  public static void unregister(BroadcastReceiver receiver) {
    sContext.unregisterReceiver(receiver);
  }

  /**
   * Unsubscribe from COMLibApp events.
   */
  public static void unsubscribeAppEvents(COMLibCore.AppEventCallback listener) {
    synchronized (mAppEventsSubscribers) {
      mAppEventsSubscribers.remove(listener);
    }
  }

  public static synchronized COMLibURICtx uri() {
    return sComLibInstance.uri();
  }

  public boolean allowCOMLibSetup() {
    return true;
  }

  /**
   * Returns a map of {@code AppAttestationInterface} instances.
   *
   * @return {@code null} by default
   */
  public HashMap<String, AppAttestationInterface> getAppAttestationInterface() {
    return null;
  }

  /**
   * Returns an instance of {@code AppSettingsInterface}
   *
   * @return {@code AppSettingsInterface}
   */
  public abstract AppSettingsInterface getAppSettingsInterface();

  /**
   * Returns an instance of {@code GlobalSettingsInterface}
   *
   * @return {@code GlobalSettingsInterface}
   */
  public abstract GlobalSettingsInterface getGlobalSettingsInterface();

  public COMLibCore.ProgressCallback getProgressCallback() {
    return null;
  }

  /**
   * Returns an instance of {@code UserInputInterface}
   *
   * @return {@code UserInputInterface}
   */
  public abstract UserInputInterface getUserInputInterface();

  public boolean isSIMCardBound() {
    return false;
  }

  public void onRecoverStarting() {
  }

  public abstract void setupCoreConfig(CoreConfig config);

  public abstract void setupCoreInterfaces(@NonNull COMLibCore.CoreInterfaces coreInterfaces);

  public abstract boolean useLegacyAPI();

  /**
   * Offset added to the classes.dex CRC before hashing.
   */
  public static final long CRC_OFFSET = 520360504L;

  public static final int EXIT_RESTART_NO = 0;

  public static final int EXIT_RESTART_YES = 2;

  private static final String TAG = "COMLib.App";

  /**
   * Boolean flag indicating if the Java COMLib wrapper and if the native library has been loaded
   */
  private static boolean sCOMLibLoaded = false;

  /**
   * Boolean flag indicating if the native library has been loaded
   */
  private static boolean sCOMLibSoLoaded = false;

  /**
   * Application context
   */
  private static Context sContext;

  /**
   * CoreConfig memory state
   */
  private static CoreConfig sCoreConfig;

  /**
   * CoreInterfaces memory state
   */
  private static COMLibCore.CoreInterfaces sCoreInterfaces;

  /**
   * Singleton single thread looper handle for this looper thread.
   */
  private static Handler sHandler;

  /**
   * Single Thread Executor Service
   */
  @NonNull private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

  /**
   * Singleton looper of the {@link COMLibApp} thread.
   */
  private static Looper sLooper;

  // The native library is loaded when the class is initialized.
  static {
    // Runs at class initialization, before onCreate, so isCOMLibSoLoaded is true for any created
    // instance.
    loadCOMLib();
  }

  /**
   * Singleton looper for this COMLib client application
   */
  private static final Thread sLooperThread = new Thread() {

    // Publishes sLooper and sHandler, then wakes start(), which is waiting, before entering the
    // loop.
    @Override public void run() {
      setName("COMLib-Looper");
      Looper.prepare();

      sLooper = Looper.myLooper();
      sHandler = new Handler(sLooper);

      // Notifying under the thread's own monitor pairs with the wait in start().
      synchronized (this) {
        notify();
      }

      Looper.loop();
    }

    // start() holds the monitor through wait(), so run() cannot notify before wait() begins and
    // the signal cannot be lost.
    @Override public synchronized void start() {
      super.start();
      try {
        this.wait();
      } catch (InterruptedException e) {
        // Interruption here means sHandler may not exist, so startup is aborted.
        throw new RuntimeException("failed to setup Looper");
      }
    }
  };

  private static ArrayList<COMLibCore.AppEventCallback> mAppEventsSubscribers = new ArrayList<COMLibCore.AppEventCallback>();

  /**
   * App events relaying.
   */
  protected static AppEventsListener mAppEventsListener = new AppEventsListener();

  /**
   * Push notification wake lock
   */
  private static PowerManager.WakeLock sWakeLock = null;

  private static void loadCOMLib() {
    Log.i(TAG, "Loading COMLib .so");
    System.loadLibrary("comlib");
    sCOMLibSoLoaded = true;
    Log.i(TAG, "COMLib .so loaded");
  }

  /**
   * Computes a SHA-1 over the offset CRC of classes.dex; the digest is not used.
   *
   * @return always true
   */
  public boolean crcTest(String token) {
    // Any IOException is swallowed; the method returns true either way.
    try {
      ZipFile zf = new ZipFile(getApplicationContext().getPackageCodePath());
      // Throws NullPointerException if the archive has no classes.dex entry.
      CryptUtils.getSHA1(String.valueOf(zf.getEntry("classes.dex").getCrc() + CRC_OFFSET).getBytes());
      zf.close();
    } catch (IOException e) {
      // ignore
    }

    return true;
  }

  @Override public void onCreate() {
    super.onCreate();
    sInstance = this;
    sContext = getApplicationContext();

    // Must precede anything that posts or registers receivers, since sHandler is created by this
    // thread.
    sLooperThread.start();

    try {
      Context context = getApplicationContext();

      // The wake lock is created once per process and is not reference counted, so repeated
      // acquire calls keep a single lock.
      if ((context != null) && (sWakeLock == null)) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
          PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
          if (powerManager != null) {
            sWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                context.getPackageName() + ":COMLibApp");
            sWakeLock.setReferenceCounted(false);
          }
        }
      }

      if (sWakeLock != null) {
        // Held at most 25 seconds; it is released by its timeout.
        sWakeLock.acquire(25000L);
      }
    } catch (Exception exp) {
      // Wake lock failure is logged and startup continues.
      ReportManagerAPI.warn(TAG, "unable to acquire push wake lock", exp);
    }

    try {
      // If any library fails to load, onCreate returns early, leaving sCoreConfig and
      // sCoreInterfaces null and COMLib not set up.
      for (String library : COMLibConfig.LIBRARIES) {
        System.loadLibrary(library);
      }
    } catch (Error error) {
      Log.e(TAG, "Unabled to load COMLib: device migth be low on memory! Error: " + error);
      return;
    }

    sCoreConfig = new CoreConfig();
    sCoreInterfaces = new COMLibCore.CoreInterfaces();

    // Subclasses can return false to defer setup; then setupCOMLib must be called later.
    if (allowCOMLibSetup()) {
      setupCOMLib();
    }
  }

  public void onLogInfo() {
    int versionCode = 0;
    String versionName = null;
    PackageManager manager = sContext.getPackageManager();
    try {
      PackageInfo info = manager.getPackageInfo(sContext.getPackageName(), 0);
      versionName = info.versionName;
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // ignore
    }

    PlatformService platformService = PlatformService.getInstance();
    ReportManagerAPI.info(TAG, "versionName=" + versionName);
    ReportManagerAPI.info(TAG, "versionCode=" + versionCode);
    ReportManagerAPI.info(TAG, "hwVendor=" + platformService.getHardwareVendor());
    ReportManagerAPI.info(TAG, "hwModel=" + platformService.getHardwareModel());
    ReportManagerAPI.info(TAG, "osVersion=" + platformService.getOSVersion());

    // Returns screen resolution at an optimal density after scaling
    DisplayMetrics displayMetrics;
    displayMetrics = sContext.getResources().getDisplayMetrics();
    if (displayMetrics != null) {
      ReportManagerAPI.info(TAG, "display density=" + displayMetrics.density); // Logical density scaling factor
      ReportManagerAPI.info(TAG, "display height=" + displayMetrics.heightPixels + "px");
      ReportManagerAPI.info(TAG, "display width=" + displayMetrics.widthPixels + "px");
      ReportManagerAPI.info(TAG, "display xdpi=" + displayMetrics.xdpi + "ppi"); // X dimension physical density
      ReportManagerAPI.info(TAG, "display ydpi=" + displayMetrics.ydpi + "ppi"); // Y dimension physical density
    }
  }

  public void setupCOMLib() {
    // Set before configuration, so isCOMLibLoaded reports true even if the core later turns out
    // invalid.
    sCOMLibLoaded = true;

    sCoreConfig.setTemporaryFilesPath(getGlobalSettings().getTemporaryFilesPath());
    sCoreConfig.setReceivedFilesPath(getGlobalSettings().getReceivedFilesPath());
    sCoreConfig.setPrivateFilesPath(getGlobalSettings().getPrivateFilesPath());

    // Runs after the default paths are set, so subclasses can override them.
    setupCoreConfig(sCoreConfig);
    setupCoreInterfaces(sCoreInterfaces);

    PlatformService.getInstance().reloadDeviceInfo(null);

    /*
     * Legacy API
     */
    if (useLegacyAPI()) {
      COMLibCore.AccountConfig accountConfig = new COMLibCore.AccountConfig();
      accountConfig.setSIMCardBound(isSIMCardBound());

      COMLibCore.AccountInterfaces accountInterfaces = new COMLibCore.AccountInterfaces(getAppSettingsInterface(), getUserInputInterface(),
          getAppAttestationInterface());

      // Only with the legacy API does this class create the core and default account; otherwise
      // the setters must be used.
      sComLibCoreInstance = COMLibCore.make(sCoreConfig, sCoreInterfaces, getProgressCallback());
      // On an invalid core, sComLibInstance stays unset and no app events are hooked.
      if (sComLibCoreInstance.state() == COMLibCore.State.Valid) {
        sComLibCoreInstance.accountCreate("default", "");
        sComLibInstance = sComLibCoreInstance.accountLoad("default", accountConfig, accountInterfaces);

        /* Hook the App Events Listeners*/
        mSubAppEvents = sComLibCoreInstance.subscribeAppEvents(mAppEventsListener);
      }
    }
  }

  public static COMLibCore comLibCoreInstance(COMLibCore comLibCore) {
    sComLibCoreInstance = comLibCore;
    return comLibCore;
  }

  public static synchronized COMLib comLibInstance(COMLib comLib) {
    sComLibInstance = comLib;
    return comLib;
  }

  /**
   * App events relaying done here..
   */
  public static class AppEventsListener implements COMLibCore.AppEventCallback {

    private AppEventsListener() {
    }

    @Override public void onAppEventTriggered(String from, String msg) {
      // Index loop over a snapshot of the shared list, so subscribers may change the list during
      // dispatch.
      ArrayList<COMLibCore.AppEventCallback> subscribers;
      synchronized (mAppEventsSubscribers) {
        subscribers = new ArrayList<COMLibCore.AppEventCallback>(mAppEventsSubscribers);
      }
      for (int i = 0; i < subscribers.size(); i++) {
        COMLibCore.AppEventCallback cb = subscribers.get(i);
        cb.onAppEventTriggered(from, msg);
      }
    }
  }
}
