/*
 * Static wrappers around the default EventBus. They wrap a code and an object in an EventBean, and
 * they register or unregister subscribers while ignoring null.
 */
package cn.yw.library.event;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {
    public static void post(int code, Object obj) {
        EventBus.getDefault().post(new EventBean(code, obj));
    }

    public static void postUnRegister(int code, Object obj, Object unRegisterObj) {
        // Unregistering first keeps unRegisterObj from receiving the event posted right after.
        if (unRegisterObj != null && EventBus.getDefault().isRegistered(unRegisterObj)) {
            EventBus.getDefault().unregister(unRegisterObj);
        }
        post(code, obj);
    }

    public static void postSticky(int code, Object obj, String receiverClassName) {
        // EventBus keeps the latest sticky EventBean, so subscribers registered later still
        // receive it.
        EventBus.getDefault().postSticky(new EventBean(code, obj, receiverClassName));
    }

    public static void register(Object obj) {
        if (obj != null) {
            EventBus.getDefault().register(obj);
        }
    }

    public static void unregister(Object obj) {
        if (obj != null && EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
