/*
 * Bridges AspectJ around advice back to the activity: run ignores its args and calls
 * finishActivity with the state values.
 */
package me.taltalor.app.module_details.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original method body for the woven tracking advice
public class UserInfoDetailListInvoker extends AroundClosure {
    public UserInfoDetailListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts require state[0] to be the activity and state[1] the JoinPoint.
        UserInfoDetailListActivity.finishActivity((UserInfoDetailListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
