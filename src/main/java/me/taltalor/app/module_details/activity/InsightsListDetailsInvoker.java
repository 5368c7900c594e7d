/*
 * Bridges AspectJ around advice back to the click handler: run ignores its args and calls
 * onClickBody with the values packed into state.
 */
package me.taltalor.app.module_details.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body for the woven click tracking advice
public class InsightsListDetailsInvoker extends AroundClosure {
    public InsightsListDetailsInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts require state to hold the listener, the View and the JoinPoint, in that order.
        InsightsListDetailsActivity$3.onClickBody((InsightsListDetailsActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
