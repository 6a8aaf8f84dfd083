/*
 * Gson target for each text frame from the push socket; type picks how WsManager handles the
 * frame, and push frames are copied field by field into a VerbInfoEntity row.
 */
package cn.com.garrivik.app.common.websocket;

import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;

import java.util.ArrayList;

public class WsReceiveBean {

    public String type;

    public String obj;

    public String event;

    public String to;

    public long time;

    public String appid;

    public String ws_client_id;

    public MsgBean msg;

    public ArrayList<WlanListInfoOutput> wlanHintList;

    /**
     * insert2Db does not copy these two; it sets the entity's own read flag and save time.
     */
    public boolean isRead;
    public long saveTime;

    public static class MsgBean {
        public String ip;
        public String mac;
        public int type;
        public int status;
        public String info;

    }
}
