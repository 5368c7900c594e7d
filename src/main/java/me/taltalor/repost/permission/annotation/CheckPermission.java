package me.taltalor.repost.permission.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface CheckPermission {
    /**
     * Permissions need check
     *
     * @return string [ ]
     */
    String[] permissions();

    /**
     * Request  Code
     *
     * @return int integer
     */
    int requestCode() default 1;

    /**
     * @return the static class name
     */
    String staticClassName() default "";
}
