/*
 * Runtime-visible class annotation that BaseTask's constructor reads to preset host, path, channel
 * support, priority, cmd id and send-only. @Inherited lets a subclass pick up its parent's values,
 * and path has no default, so every use must supply one.
 */
package com.evveza.im.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用该注解来配置Task
 * 不在此处配置,请调用相应方法来配置
 *
 */

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface TaskConfig {


    String host() default "";

    String path();

    boolean shortChannelSupport() default true;

    boolean longChannelSupport() default false;

    int priority() default 3;

    /**
     * The -1 default still goes through setCmdId and its route lookup.
     */
    int cmdID() default -1;

    boolean sendOnly() default false;
}
