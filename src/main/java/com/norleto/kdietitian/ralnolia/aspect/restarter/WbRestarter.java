/*
 * Runtime method marker; WbRestarterAspect flags the process as started whenever such a method
 * runs.
 */
package com.norleto.kdietitian.ralnolia.aspect.restarter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WbRestarter {
}
