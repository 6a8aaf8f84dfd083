package cn.com.garrivik.app.module.tim;

/**
 * Gson model of the custom message payload. Field names must match the JSON keys exactly, since
 * Gson maps them by name.
 */
public class CustomMsbBean {
    public String to;           //消息接收会话
    public String from;         //消息产生会话

    public String event;        //名称
    public String type;         //类型
    public String level;        //优先级
    public String msg_id;       //消息ID
    public long timestamp;      //message生成时间戳
    public MsgData data;        //消息数据体
    /**
     * Not filled by the handler in TIMCustomMsgHelper and not copied into the database entity.
     */
    public String saveAction;

    public static class MsgData {
        public String org_id;           //组织ID
        public String org_name;         //组织名称
        public String from_user_name;   //消息发送者名称
        public String to_user_name;     //消息接收者名称
        public String title;            //标题
        public String content;          //正文
    }
}
