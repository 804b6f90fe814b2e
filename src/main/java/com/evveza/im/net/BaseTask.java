/*
 * Base for network tasks that keeps every setting in one Bundle, extras, under the keys in
 * TaskKeys; getBundle hands that Bundle to the TaskWrapper side. The constructor first applies any
 * TaskConfig annotation on the concrete class. The fluent setters then overwrite single entries,
 * so settings made after construction override annotation values. Subclasses supply the three
 * transport callbacks that build the request, take the response and report the end of the task.
 */
package com.evveza.im.net;

import android.os.Bundle;

import com.evveza.im.constants.RouteTable;
import com.evveza.im.process.BundleUtils;

public abstract class BaseTask extends TaskWrapper.Stub
{
    protected static final int TYPE_NONE = 0;
    protected Bundle extras = new Bundle();

    public BaseTask()
    {
        TaskConfig annotation = getClass().getAnnotation(TaskConfig.class);
        if (annotation != null)
        {
            setHost(annotation.host(), annotation.path());
            setShortChannelSupport(annotation.shortChannelSupport());
            setLongChannelSupport(annotation.longChannelSupport());
            // setCmdId runs after setHost, so a route-table hit replaces the annotation's path.
            setCmdId(annotation.cmdID());
            setPriority(annotation.priority());
            setSendOnly(annotation.sendOnly());
        }
    }

    /**
     * @param host 为""时存为null
     * @param path cgi path
     */
    public BaseTask setHost(final String host, final String path)
    {
        extras.putString(TaskKeys.KEY_HOST, "".equals(host) ? null : host);
        extras.putString(TaskKeys.KEY_PATH, path);
        return this;
    }

    @Override
    public Bundle getBundle()
    {
        return extras;
    }

    public BaseTask setPriority(int priority)
    {
        extras.putInt(TaskKeys.KEY_PRIORITY, priority);
        return this;
    }

    /**
     * 失败重试次数
     *
     */
    public BaseTask setRetryCount(int retry_count)
    {
        extras.putInt(TaskKeys.KEY_RETRY_COUNT, retry_count);
        return this;
    }

    public BaseTask setLongChannelSupport(boolean longChannelSupport)
    {
        extras.putBoolean(TaskKeys.KEY_LONG_SUPPORT, longChannelSupport);
        return this;
    }

    public BaseTask setSendOnly(boolean sendOnly)
    {
        extras.putBoolean(TaskKeys.KEY_SEND_ONLY, sendOnly);
        return this;
    }

    public BaseTask setShortChannelSupport(boolean shortChannelSupport)
    {
        extras.putBoolean(TaskKeys.KEY_SHORT_SUPPORT, shortChannelSupport);
        return this;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " : " + BundleUtils.bundleToString(extras);
    }

    /**
     * cmdid
     * 路由表中有该cmdid的路径时,会覆盖之前的cgi path
     *
     */
    public BaseTask setCmdId(int cmdId)
    {
        extras.putInt(TaskKeys.KEY_CMD_ID, cmdId);
        String route = RouteTable.getInstance().getRoutes().get(cmdId);
        // setHost also writes the path, so calling setHost after setCmdId puts back the given path
        // in place of the routed one.
        if (route != null)
            extras.putString(TaskKeys.KEY_PATH, route);
        return this;
    }

    /**
     * This setter and setTotalTimeoutEnabled write the same key, so whichever is called last
     * decides the flag.
     */
    public BaseTask setTotalTimeoutFlag(boolean totalTimeoutFlag)
    {
        extras.putBoolean(TaskKeys.KEY_TOTAL_TIMEOUT_FLAG, totalTimeoutFlag);
        return this;
    }

    public BaseTask setTotalTimeoutEnabled(boolean costTimeFlag)
    {
        extras.putBoolean(TaskKeys.KEY_TOTAL_TIMEOUT_FLAG, costTimeFlag);
        return this;
    }

    public BaseTask setTotalTimeout(int costTime)
    {
        extras.putInt(TaskKeys.KEY_TOTAL_TIMEOUT, costTime);
        return this;
    }

    public BaseTask setUserContext(Bundle userContext)
    {
        extras.putBundle(TaskKeys.KEY_USER_CONTEXT, userContext);
        return this;
    }

    @Override
    public abstract int submitTask(int i, Bundle bundle, byte[] bytes, int[] intArray, int i1);

    @Override
    public abstract void runTask(int i, Bundle bundle, int i1, int i2);

    @Override
    public abstract byte[] fetchResult(int i, Bundle bundle, int[] intArray, int i1);
}
