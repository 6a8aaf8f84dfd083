/*
 * Posts and clears simple text notifications through the system NotificationManager. A
 * notification is keyed by the caller's id, so posting again with the same id replaces it, and
 * clearNotify removes it by that id. The style value picks the default sound and vibration flags.
 */
package cn.yw.library.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 描述：通知工具
 */
public class NotificationUtils {
    /**
     * Style codes for sendTextNotify; any value other than 1 or 2, this one included, gets every
     * default.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_VIBRATE = 1;
    public static final int STYLE_SOUND = 2;

    /**
     * 发送文字通知
     */
    @SuppressWarnings("deprecation")
    public static void sendTextNotify(Context context, PendingIntent pendingIntent, int resSmallIcon, String title, String contentText, int notificationId, int style) {
        // If the service lookup returns null, nothing is posted and no error is raised.
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(resSmallIcon)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(contentText);
            // Without an intent, tapping the notification only dismisses it, through
            // setAutoCancel.
            if (pendingIntent != null) {
                mBuilder.setContentIntent(pendingIntent);
            }
            Notification notification = mBuilder.build();
            // The defaults are set after build, so they replace any defaults the builder set. For
            // example, style 2 gives sound only and no vibration or lights.
            if (style == STYLE_SOUND) {
                notification.defaults = Notification.DEFAULT_SOUND;
            } else if (style == STYLE_VIBRATE) {
                notification.defaults = Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults = Notification.DEFAULT_ALL;
            }
            mNotifyMgr.notify(notificationId, notification);
        }
    }

    /**
     * 清除提示
     */
    public static void clearNotify(Context context, int notificationId) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            mNotifyMgr.cancel(notificationId);
        }
    }
}
