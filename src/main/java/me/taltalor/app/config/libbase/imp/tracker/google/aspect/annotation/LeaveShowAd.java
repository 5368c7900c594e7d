/*
 * A method annotation kept at run time so it can be read by reflection, with a from value that
 * defaults to "origin".
 */
package me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记当前页面的离开行为。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface LeaveShowAd {

    String from() default "origin";
}
