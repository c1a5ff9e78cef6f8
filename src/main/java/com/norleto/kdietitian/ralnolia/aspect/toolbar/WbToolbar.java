/*
 * Runtime annotation that WbToolbarAspect reads to attach and title an activity's toolbar.
 */
package com.norleto.kdietitian.ralnolia.aspect.toolbar;

import android.support.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface WbToolbar {
    // String resource id; 0 means none, and a nonzero value overrides title.
    @StringRes
    int value() default 0;
    String title() default "";
}
