/*
 * Holds lazy singletons. register maps a service interface to an implementation class. getService
 * builds that class with its no-arg constructor on first request and caches the instance under the
 * interface key. Both static maps are used without synchronization.
 */
package com.evveza.im.business;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public class ServiceManager {
    private final static String TAG = "ServiceManager";

    // 已经实例化的服务
    private static final HashMap<Class<? extends Service>, BusinessService> serviceInstances = new HashMap<Class<? extends Service>, BusinessService>();

    // 已经注册的服务类型
    private static final HashMap<Class<? extends Service>, Class<? extends BusinessService>> serviceClasses = new HashMap<Class<? extends Service>, Class<? extends BusinessService>>();

    // 获得指定类型的服务实例
    @SuppressWarnings("unchecked")
    public static <T extends Service> T getService(Class<T> service) {
        if (service == null) {
            return null;
        }

        try {
            BusinessService instance = serviceInstances.get(service);
            if (instance == null) {
                Class<? extends BusinessService> serviceClass = serviceClasses.get(service);
                if (serviceClass == null) {
                    // Both branches throw. They differ only in the message: an interface nobody
                    // registered, or a concrete class passed in place of an interface.
                    if (service.isInterface()) {
                        Log.e(TAG, "No registered service class for: " + service.getName());
                        throw new IllegalArgumentException("No registered service class for: " + service.getName());
                    } else {
                        Log.e(TAG, "Not interface service class for: " + service.getName());
                        throw new IllegalArgumentException("Not interface service class for: " + service.getName());
                    }
                }

                // newInstance needs an accessible no-arg constructor. Anything that constructor
                // throws is caught below.
                instance = serviceClass.newInstance();
                serviceInstances.put(service, instance);
            }
            return (T) instance;
        } catch (Throwable e) {
            // Any failure, including the IllegalArgumentException above, is logged and becomes
            // null, so callers must check for null rather than catch.
            Log.e(TAG, "getService failed for: " + service.getName(), e);
            return null;
        }
    }

    public static boolean isRegistered(Class<? extends Service> service) {
        if (service == null) {
            return false;
        }
        return serviceClasses.containsKey(service);
    }

    public static void register(Class<? extends Service> service, Class<? extends BusinessService> serviceClass) {
        if (service == null || serviceClass == null) {
            return;
        }

        // The first registration wins, and later ones for the same interface are ignored.
        if (isRegistered(service)) {
            return;
        }

        serviceClasses.put(service, serviceClass);
        Log.d(TAG, "registered class " + serviceClass.getName() + " for service: " + service.getName());
    }
}
