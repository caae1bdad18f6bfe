// Stand-in for the Alibaba OpenIM SDK's AdviceBinder: which app class customises which place.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        advices.put(pointCut, adviceClass);
    }

    /** A new instance of the class bound to pointCut, made with its (Pointcut) constructor, or null if none. */
    public static synchronized Object newAdvice(PointCutEnum pointCut, Pointcut pointcut) {
        Class<?> adviceClass = advices.get(pointCut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return adviceClass.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法创建定制类 " + adviceClass.getName(), e);
        }
    }
}
