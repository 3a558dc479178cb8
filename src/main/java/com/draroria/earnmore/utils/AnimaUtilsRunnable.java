/*
 * Holds the arguments for one animation step so the step can be scheduled as a Runnable and run
 * later. The constructor stores them once in final fields. run() forwards them to
 * AnimaUtils.Companion._lambda$QkQFiuKctc9iBOSQrWD4nEazwiw.
 */
package com.draroria.earnmore.utils;

import android.app.Activity;
import android.graphics.Point;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function0;

public final class AnimaUtilsRunnable implements Runnable {
    private final Point firstPoint;
    private final int step;
    private final Activity activity;
    private final Function0 callback;
    private final boolean flag;
    private final int index;
    private final RelativeLayout layout;
    private final Point secondPoint;
    private final Point thirdPoint;

    /**
     * Parameters are stored under field names that follow their position.
     */
    public AnimaUtilsRunnable(Point point, Activity activity, boolean z, RelativeLayout relativeLayout, Point point2, Point point3, int i, int i2, Function0 function0) {
        this.firstPoint = point;
        this.activity = activity;
        this.flag = z;
        this.layout = relativeLayout;
        this.secondPoint = point2;
        this.thirdPoint = point3;
        this.index = i;
        this.step = i2;
        this.callback = function0;
    }

    @Override
    public final void run() {
        // Arguments go out in the same order the constructor took them, so a signature change on
        // either side must keep positions matched.
        AnimaUtils.Companion._lambda$QkQFiuKctc9iBOSQrWD4nEazwiw(this.firstPoint, this.activity, this.flag, this.layout, this.secondPoint, this.thirdPoint, this.index, this.step, this.callback);
    }
}
