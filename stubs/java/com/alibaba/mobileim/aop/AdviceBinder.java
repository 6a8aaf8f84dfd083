// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.aop;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.Map;

/**
 * Binds the app's advice classes to SDK pointcuts; the SDK builds each advice once, on first use.
 */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> CLASSES = new EnumMap<>(PointCutEnum.class);
    private static final Map<PointCutEnum, Object> INSTANCES = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        CLASSES.put(pointCut, adviceClass);
        INSTANCES.remove(pointCut);
    }

    /**
     * The advice bound to the pointcut, or null when none is bound or it is not of the type.
     */
    public static synchronized <T> T getAdvice(PointCutEnum pointCut, Class<T> type) {
        Object advice = INSTANCES.get(pointCut);
        Class<?> adviceClass = CLASSES.get(pointCut);
        if (advice == null && adviceClass != null) {
            try {
                Constructor<?> constructor = adviceClass.getDeclaredConstructor(Pointcut.class);
                constructor.setAccessible(true);
                advice = constructor.newInstance((Object) null);
                INSTANCES.put(pointCut, advice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type.isInstance(advice) ? type.cast(advice) : null;
    }
}
