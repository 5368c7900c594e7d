/*
 * Wraps a SplashActivity and a join point in an AspectJ closure state array; run ignores its args,
 * calls SplashActivity.onPermissionGranted with them and returns null.
 */
package me.taltalor.app.module_main.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionProceedClosure extends AroundClosure {

    public PermissionProceedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        SplashActivity.onPermissionGranted((SplashActivity) closureState[0], (JoinPoint) closureState[1]);
        return null;
    }
}
