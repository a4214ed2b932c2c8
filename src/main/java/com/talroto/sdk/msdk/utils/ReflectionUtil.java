/*
 * A null result is the same for a missing method, a failed call, or a void or null-returning
 * method.
 */
package com.talroto.sdk.msdk.utils;

import java.lang.reflect.Method;

/**
 * 反射调用：方法不存在或调用失败时返回null，不抛异常
 */
public class ReflectionUtil {

    public static Object invoke(Object target, String methodName, Object[] args) {
        try {
            for (Method method : target.getClass().getMethods()) {
                // Only the argument count is compared. Among overloads with the same count, the
                // first one from getMethods wins.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    return method.invoke(target, args);
                }
            }
            LogUtil.w("ReflectionUtil: no method " + methodName);
        } catch (Exception e) {
            LogUtil.w("ReflectionUtil: " + methodName + " failed: " + e);
        }
        return null;
    }
}
