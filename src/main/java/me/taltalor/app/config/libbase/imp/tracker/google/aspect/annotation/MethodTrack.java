/*
 * A method annotation kept at run time, so its two settings can be read from the annotated method
 * by reflection; @Keep holds it through code shrinking.
 */
package me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface MethodTrack {

    /**
     * 是否拦截参数。
     * @return default true.
     */
    boolean isTrackParameter() default true;

    /**
     * 要记录的业务参数。
     * @return default empty.
     */
    String properties() default "";
}
