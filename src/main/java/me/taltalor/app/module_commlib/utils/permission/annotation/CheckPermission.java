/*
 * Marks a method with the permissions it needs. RUNTIME retention lets the annotation be read
 * reflectively while the app runs, and @Keep stops code shrinkers from removing it.
 */
package me.taltalor.app.module_commlib.utils.permission.annotation;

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
     * 添加需要申请的权限
     * <uses-permission android:name="android.permission.SEND_SMS" />
     * 例如: android.permission.SEND_SMS,
     * 注意: 权限一定要在 manifest.xml 中进行声明
     */
    String[] permissions();


    /**
     * 请求码
     */
    int requestCode() default 1;

    /**
     * 静态类中的方法添加权限认证时使用的类名
     */
    String staticClassName() default "";
}
