/*
 * Event payload for EventBus: an integer code, an optional object and an optional receiver class
 * name, all public and mutable.
 */
package cn.yw.library.event;

public class EventBean {
    public int eventCode;
    public Object obj;
    /**
     * Set only by the three-argument constructor, which postSticky uses; otherwise it stays null.
     */
    public String receiverClassName;

    public EventBean(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventBean(int eventCode, Object obj) {
        this.eventCode = eventCode;
        this.obj = obj;
    }

    public EventBean(int eventCode, Object obj, String receiverClassName) {
        this.eventCode = eventCode;
        this.obj = obj;
        this.receiverClassName = receiverClassName;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "eventCode=" + eventCode +
                ", obj=" + obj +
                ", receiverClassName='" + receiverClassName + '\'' +
                '}';
    }
}
