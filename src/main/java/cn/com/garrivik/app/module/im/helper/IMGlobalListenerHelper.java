/*
 * Registers two app-wide listeners on the kit held by IMManager. One turns SDK disconnects and
 * reconnects into ImConnected events posted under code 240. The other raises a system notification
 * for incoming peer-to-peer pushes while MainMsgFragment is not showing. Each listener is kept in
 * a field, so initListener registers it only once and clearListener can remove that same object.
 * initListener does nothing until IMManager has built a kit.
 */
package cn.com.garrivik.app.module.im.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.module.im.bean.ImConnected;
import cn.com.garrivik.app.module.main.control.MainMsgFragment;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.NotificationUtils;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.List;

public class IMGlobalListenerHelper {

    /**
     * Created eagerly when the class loads, so getInstance never needs locking.
     */
    private static final IMGlobalListenerHelper IM_GLOBAL_LISTENER_HELPER = new IMGlobalListenerHelper();

    public static IMGlobalListenerHelper getInstance(){
        return IM_GLOBAL_LISTENER_HELPER;
    }

    /**
     * A non-null value means the listener is registered. clearListener resets it to null so that a
     * later initListener registers a fresh one.
     */
    private IYWConnectionListener mConnectionListener;
    private IYWP2PPushListener mP2PListener;

    private IMGlobalListenerHelper() {
    }

    public void initListener() {
        final YWIMKit imKit = IMManager.getInstance().getIMKit();
        // Both add methods call getIMKit() without checking for null, so this guard is what keeps
        // them from running without a kit.
        if(imKit != null){
            addConnectionListener();
            addP2PListener();
        }
    }

    private void addP2PListener() {
        // This guard stops a second registration when initListener runs again, for example on
        // every login.
        if (mP2PListener == null) {
            mP2PListener = new IYWP2PPushListener() {
                @Override
                public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
                    // Nothing is shown while the message screen is visible or when the batch is
                    // empty. Only the first message of the batch supplies the text.
                    if(!MainMsgFragment.isShowing && !ArrayUtils.isEmpty(list)){
                        YWMessage message = list.get(0);
                        String content = message.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            Context context = BaseApplication.getContext();
                            Intent intent = LanguageConfig.getMainIntent(context);
                            intent.putExtra("selectIndex", 1);
                            // With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one
                            // PendingIntent and only updates its extras.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            String title = context.getString(R.string.notification_customer_title);
                            // Every push is sent with the same arguments 10001 and 1. Only the
                            // title resource and the message content vary.
                            NotificationUtils.sendTextNotify(context, pendingIntent, R.mipmap.ic_launcher, title, content, 10001, 1);
                        }
                    }
                }
            };
            YWIMKit imKit = IMManager.getInstance().getIMKit();
            IYWConversationService conversationService = imKit.getConversationService();
            conversationService.addP2PPushListener(mP2PListener);
        }
    }

    private void addConnectionListener() {
        if (mConnectionListener == null) {
            mConnectionListener = new IYWConnectionListener() {
                @Override
                public void onDisconnect(int code, String info) {
                    // The SDK's error code is dropped. Only the info text travels with the
                    // disconnected event.
                    ImConnected imInfo = new ImConnected();
                    imInfo.isConnected = false;
                    imInfo.info = info;
                    EventUtil.post(240,imInfo);
                }

                // Nothing is posted while reconnecting, so subscribers see only the final
                // connected or disconnected state.
                @Override
                public void onReConnecting() {

                }

                @Override
                public void onReConnected() {
                    // info stays unset on reconnect. Subscribers get only isConnected true.
                    ImConnected imInfo = new ImConnected();
                    imInfo.isConnected = true;
                    EventUtil.post(240,imInfo);
                }
            };
            // This line does no null check of its own. It relies on the check already made in
            // initListener.
            IMManager.getInstance().getIMKit().getIMCore().addConnectionListener(mConnectionListener);
        }
    }

    public void clearListener() {
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if(imKit != null){
            // Each listener is removed and nulled independently, so a half-registered state is
            // still cleaned up.
            if (mConnectionListener != null) {
                imKit.getIMCore().removeConnectionListener(mConnectionListener);
                mConnectionListener = null;
            }
            if (mP2PListener != null) {
                imKit.getConversationService().removeP2PPushListener(mP2PListener);
                mP2PListener = null;
            }
        }
    }
}
