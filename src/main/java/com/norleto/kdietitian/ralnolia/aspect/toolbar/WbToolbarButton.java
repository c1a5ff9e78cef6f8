/*
 * Runtime method annotation that gives a drawable for a toolbar button; WbToolbarAspect makes the
 * method that button's click handler.
 */
package com.norleto.kdietitian.ralnolia.aspect.toolbar;

import android.support.annotation.DrawableRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WbToolbarButton {
    @DrawableRes int value();
}
