/*
 * Turns incoming IM custom messages into stored message records and app events.
 * handlerCustomMessage walks every element of every message, decodes each custom element's bytes
 * as UTF-8 JSON and passes the text to onTIMCustomMsgComing. That method drops messages not
 * addressed to the current user and routes the rest by the JSON "event" field. "orgauth" messages
 * go through saveMsg2Db and "alarm" messages are mapped inline; both paths insert a MsgInfoEntity,
 * set its row id and post it on the event bus under different codes. setMessageRead separately
 * marks a message's conversation as read and only logs the outcome.
 */
package cn.com.garrivik.app.module.tim;

import android.text.TextUtils;

import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbMsgInfoHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.bean.MsgWarnBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMCustomMsgHelper {


    /**
     * 处理自定义消息
     */
    public static void handlerCustomMessage(List<TIMMessage> msg) {
        for (TIMMessage timMessage : msg) {
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                TIMElem elem = timMessage.getElement(i);
                TIMElemType elemType = elem.getType();
                // Only Custom elements are handled; text, image and other element types in the
                // same message are skipped.
                if (elemType == TIMElemType.Custom) {
                    byte[] data = ((TIMCustomElem) elem).getData();
                    String summery = ((TIMCustomElem) elem).getDesc();
                    // A decode error or a JSON error is printed, and the loop moves on to the next
                    // element, so one bad payload does not stop the rest of the batch.
                    try {
                        String customData = new String(data, "UTF-8");
                        onTIMCustomMsgComing(timMessage.timestamp(), timMessage.getSender(), summery, customData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static void setMessageRead(TIMMessage message) {
        LogUtil.i("yw  收到消息:" + message.getMsgId());
        // The read mark is set through the message's conversation, and success and failure are
        // only logged, so the caller gets no result.
        TIMConversationExt timConversationExt = new TIMConversationExt(message.getConversation());
        timConversationExt.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i("yw  设置已读失败 i:" + i + "s:" + s);
            }

            @Override
            public void onSuccess() {
                LogUtil.i("yw  设置已读成功:" + message.getMsgId());
            }
        });
    }


    /**
     * @param timeStamp 消息时间戳
     * @param senderId  发送者id
     * @param summery   描述
     * @param customData json格式自定义消息
     */
    public static void onTIMCustomMsgComing(long timeStamp, String senderId, String summery, String customData) throws JSONException {

        LogUtil.i("customData:" + customData);

        // getString throws JSONException when "to" or "event" is missing, and handlerCustomMessage
        // catches it. A message is kept only when its "to" equals the logged-in user's id, so
        // nothing is stored while no user id is set.
        JSONObject jsonObject = new JSONObject(customData);
        String to = jsonObject.getString("to");
        String userId = UserDataManager.getCurrentUserId();
        if (TextUtils.isEmpty(userId) || !userId.equals(to)) {
            //如果不是当前用户就不处理
            return;
        }

        String event = jsonObject.getString("event");
        if ("orgauth".equals(event)) {
            // The JSON is parsed a second time, into CustomMsbBean; a null result or an empty
            // event leaves the message unsaved.
            CustomMsbBean customMsbBean = GsonUtil.fromJson(customData, CustomMsbBean.class);

            if (null != customMsbBean && !TextUtils.isEmpty(customMsbBean.event)) {
                saveMsg2Db(customMsbBean);

            }
        } else if ("alarm".equals(event)) {
            //告警消息
            MsgWarnBean msgWarnBean = GsonUtil.fromJson(customData, MsgWarnBean.class);
            if (null != msgWarnBean) {
                // Alarm payloads map "time" to recTime and "msg" to dataJson; unlike the orgauth
                // path, they set no level or msg_id.
                MsgInfoEntity msgInfoEntity = new MsgInfoEntity();
                msgInfoEntity.event = msgWarnBean.event;
                msgInfoEntity.type = msgWarnBean.type;
                msgInfoEntity.from = msgWarnBean.from;
                msgInfoEntity.to = msgWarnBean.to;
                msgInfoEntity.recTime = msgWarnBean.time;

                msgInfoEntity.dataJson = GsonUtil.toJson(msgWarnBean.msg);
                msgInfoEntity.userId = UserDataManager.getCurrentUserId();
                msgInfoEntity.saveTime = System.currentTimeMillis();

                // The id returned by the insert is set on the entity before posting, so
                // subscribers to code 268 receive the stored row together with its id.
                long insert = DbMsgInfoHelper.getInstance().insert(msgInfoEntity);
                msgInfoEntity.set_id(insert);
                EventUtil.post(268, msgInfoEntity);
            }

        }

    }


    /**
     * 消息落库
     */
    private static void saveMsg2Db(CustomMsbBean customMsbBean) {
        // Copies the bean's header fields one to one and serializes the data body back to JSON, so
        // the table keeps the body as a string.
        MsgInfoEntity msgInfoEntity = new MsgInfoEntity();
        msgInfoEntity.event = customMsbBean.event;
        msgInfoEntity.type = customMsbBean.type;
        msgInfoEntity.from = customMsbBean.from;
        msgInfoEntity.to = customMsbBean.to;
        msgInfoEntity.level = customMsbBean.level;
        msgInfoEntity.recTime = customMsbBean.timestamp;
        msgInfoEntity.msg_id = customMsbBean.msg_id;
        msgInfoEntity.dataJson = GsonUtil.toJson(customMsbBean.data);
        msgInfoEntity.userId = UserDataManager.getCurrentUserId();
        msgInfoEntity.saveTime = System.currentTimeMillis();
        long insert = DbMsgInfoHelper.getInstance().insert(msgInfoEntity);
        msgInfoEntity.set_id(insert);
        // Posts under code 310, distinct from the alarm path's 268, so subscribers can tell
        // orgauth records apart from alarms.
        EventUtil.post(310, msgInfoEntity);
    }
}
