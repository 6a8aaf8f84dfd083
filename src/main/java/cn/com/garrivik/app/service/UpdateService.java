/*
 * Downloads an APK from a URL given in the start intent into a fixed file in the app cache
 * directory, shows progress in a notification, and then opens the package installer.
 * onStartCommand reads the extras and calls createNotification, which must run first because it
 * sets the notificationManager and mBuilder that the download loop updates. createThread then
 * starts DownLoadThread. That thread streams the file and reports success or failure by sending a
 * message to the handler on the main thread. The handler replaces the progress notification with a
 * result notification under the same NOTIFICATION_ID. The static isDownLoading flag is true from
 * notification setup until the handler sees a result.
 */
package cn.com.garrivik.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//后台下载
public class UpdateService extends Service {
    /**
     * Intent extra holding the download URL; the boolean extra "is_install_ibolo" read next to it
     * picks the label and texts shown.
     */
    public static final String EXTRA_URL_KEY = "extra_url_key";
    /**
     * One id shared by the progress, error and finished notifications, so each one replaces the
     * previous.
     */
    private final static int NOTIFICATION_ID = 1000;
    private static final int MSG_WHAT_DOWN_ERROR = 0;
    private static final int MSG_WHAT_DOWN_OK = 1;
    /**
     * Static so it can be read without the service instance; set in createNotification, cleared
     * when a start command arrives or when the handler gets either result.
     */
    public static boolean isDownLoading=false;
    private  String app_name;
    private  int notificationIconResId;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager notificationManager;
    // apk版本下载地址
    private String down_url;
    private boolean isInstallIbolo;
    // apk版本的存放地址
    private File downLoadFile;

    /**
     * Comes from FileUtils.getFILECacheDir; when it is null or missing, onStartCommand starts no
     * download at all.
     */
    private File cacheDir;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the service,
     * which for a Service is the main thread; DownLoadThread's results arrive here, and
     * notifications and startActivity run here.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_WHAT_DOWN_ERROR:
                    NotificationCompat.Builder mBuilder;
                    // From API 26 a notification needs a channel; it is looked up and created only
                    // if absent, the same check createNotification makes.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String channelId = getString(R.string.default_notification_channel_id);
                        String channelTitle = getString(R.string.default_notification_channel_title);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = notificationManager.getNotificationChannel(channelId);
                        if (mChannel == null) {
                            mChannel = new NotificationChannel(channelId, channelTitle, importance);
                            notificationManager.createNotificationChannel(mChannel);
                        }
                        mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                    }
                    else
                        mBuilder = new NotificationCompat.Builder(UpdateService.this);
                    mBuilder.setContentTitle(getString(R.string.app_update_download_error))
                            .setContentText(app_name + getString(R.string.app_update_download_error_retry))
                            .setTicker(app_name + getString(R.string.app_update_download_error_retry))
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), notificationIconResId))
                            .setSmallIcon(notificationIconResId);
                    Notification errorNotify = mBuilder.build();
                    // Assigning replaces whatever flags the builder set, leaving auto-cancel so a
                    // tap dismisses the error notification.
                    errorNotify.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(NOTIFICATION_ID, errorNotify);
                    isDownLoading = false;
                    UpdateService.this.stopSelf();
                    break;

                case MSG_WHAT_DOWN_OK:
                    // This intent only goes into the notification's PendingIntent so a tap reopens
                    // the installer; installApk builds its own intent for the immediate launch.
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //兼容7.0
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                getString(R.string.file_provider), downLoadFile);
                        install.setDataAndType(uri,"application/vnd.android.package-archive");
                    } else {
                        Uri uri=Uri.fromFile(downLoadFile);
                        install.setDataAndType(uri,"application/vnd.android.package-archive");
                    }
                    NotificationCompat.Builder mBuilder1;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String channelId = getString(R.string.default_notification_channel_id);
                        String channelTitle = getString(R.string.default_notification_channel_title);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = notificationManager.getNotificationChannel(channelId);
                        if (mChannel == null) {
                            mChannel = new NotificationChannel(channelId, channelTitle, importance);
                            notificationManager.createNotificationChannel(mChannel);
                        }
                        mBuilder1 = new NotificationCompat.Builder(getBaseContext(), channelId);
                    }
                    else
                        mBuilder1 = new NotificationCompat.Builder(UpdateService.this);
                    String contentText,ticker;
                    // Chosen by the is_install_ibolo extra; only the title and text differ, both
                    // cases use the same launcher icon.
                    if(isInstallIbolo){
                        ticker="点击安装";
                        contentText=app_name+"下载完成啦，点击可以安装";
                    }else{
                        contentText = app_name + getString(R.string.app_update_download_finish);
                        ticker=getString(R.string.app_update_action);
                    }
                    // 设置intent
                    PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, install, 0);
                    mBuilder1.setContentTitle(ticker)
                            .setContentText(contentText)
                            .setContentIntent(pendingIntent)
                            .setTicker(app_name + getString(R.string.app_update_download_finish_short))
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), notificationIconResId))
                            .setSmallIcon(notificationIconResId);
                    Notification notification = mBuilder1.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    isDownLoading = false;
                    // Opens the installer at once; the finished notification stays so the user can
                    // reopen it after leaving the installer.
                    installApk();
                    UpdateService.this.stopSelf();
                    break;
            }
        }

        ;
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts a sticky service after its process was
        // killed; with no URL to fetch, that start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Reset on every start command; createNotification sets it true again only if the cache
        // directory is usable.
        isDownLoading = false;
        down_url = intent.getStringExtra(EXTRA_URL_KEY);
        isInstallIbolo = intent.getBooleanExtra("is_install_ibolo", false);
        if (isInstallIbolo) {
            app_name = "爱菠萝";
            notificationIconResId= R.mipmap.ic_launcher;
        } else {
            app_name = getString(R.string.app_name);
            notificationIconResId=R.mipmap.ic_launcher;
        }
        cacheDir = FileUtils.getFILECacheDir(getApplicationContext());
        // Always the same file name, so each download overwrites the previous APK.
        downLoadFile = new File(cacheDir, "app.apk");
        // When the cache directory is unavailable, nothing is shown or downloaded and the service
        // is not stopped here.
        if (cacheDir != null && cacheDir.exists()) {
            createNotification();
            createThread();
        }
        // Service's default implementation returns a sticky mode, which is why a restart can
        // deliver the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装程序
     */
    private void installApk() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A Service has no task of its own, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // addFlags keeps NEW_TASK and also lets the installer read the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //兼容7.0
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.file_provider), downLoadFile);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(downLoadFile), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    /**
     * 创建线程下载apk
     */
    public void createThread() {
        // Runs the download off the main thread; it depends on createNotification having already
        // set mBuilder and notificationManager.
        new DownLoadThread().start();
    }

    // 初始化通知栏
    public void createNotification() {
        // Set before any network work, so readers of the flag see a download in progress from this
        // point on.
        isDownLoading = true;
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        Context context=getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelTitle = context.getString(R.string.default_notification_channel_title);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = notificationManager.getNotificationChannel(channelId);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelTitle, importance);
                notificationManager.createNotificationChannel(mChannel);
            }
            mBuilder = new NotificationCompat.Builder(context, channelId);
        }
        else
            mBuilder = new NotificationCompat.Builder(this);
        // Progress starts at 0 of 100; setOnlyAlertOnce keeps the repeated progress notifies
        // silent, so DEFAULT_SOUND plays only on the first one.
        mBuilder.setContentTitle(app_name + getString(R.string.app_update_downloading))
                .setContentInfo("%0")
                .setTicker(app_name + getString(R.string.app_update_downloading))
                .setSmallIcon(notificationIconResId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), notificationIconResId))
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * 下载apk文件
     */
    public long downloadUpdateFile(String urlStr, String path) throws Exception {
        // The bar moves in steps of down_step and only when the real percentage is at least one
        // step ahead of what is shown.
        int down_step = 3;        //提示step
        int totalSize;            //总大小
        int downloadCount = 0;    //已经下载好的大小
        int updateCount = 0;    //已经上通知栏位移
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        // Any final status other than 200 ends in the exception below and so in the error
        // notification.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            // getContentLength gives -1 when the length is unknown; new_step is then negative and
            // the bar stops after its first 3%.
            totalSize = conn.getContentLength();
            // append false truncates any earlier app.apk before writing.
            FileOutputStream fos = new FileOutputStream(path, false);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadCount += len;
                //限制频繁更新通知栏带来的手机卡顿
                long new_step = (long) (downloadCount / (double) totalSize * 100);
                if (updateCount == 0 || new_step - down_step >= updateCount) {
                    updateCount += down_step;
                    mBuilder.setProgress(100, updateCount, false);
                    mBuilder.setContentInfo(updateCount + "%");
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }
            }
            is.close();
            fos.close();
        } else {
            throw new Exception("fail!");
        }
        // Bytes actually read; a 200 response with an empty body returns 0.
        return downloadCount;
    }

    /**
     * 线程实现
     *
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            // One message per run carries either result to the handler.
            Message message = new Message();
            try {
                long downloadSize = downloadUpdateFile(down_url, downLoadFile.getPath());
                // Only a positive size counts as success; with 0 no message is sent, so no result
                // notification appears and isDownLoading stays true.
                if (downloadSize > 0) {
                    // 下载成功
                    message.what = MSG_WHAT_DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_WHAT_DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }
}
