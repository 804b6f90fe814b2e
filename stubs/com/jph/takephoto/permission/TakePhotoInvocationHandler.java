// Stand-in for TakePhoto: wraps a TakePhoto so each call first asks the InvokeListener about permissions and only
// goes ahead when they are there.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TakePhotoInvocationHandler implements InvocationHandler {

    private Object delegate;
    private final InvokeListener listener;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(delegate, method, args));
        if (proxy instanceof com.jph.takephoto.app.TakePhoto) {
            if (!PermissionManager.TPermissionType.NOT_NEED.equals(type) && !PermissionManager.TPermissionType.GRANTED.equals(type)) {
                return null;
            }
        }
        return method.invoke(delegate, args);
    }
}
