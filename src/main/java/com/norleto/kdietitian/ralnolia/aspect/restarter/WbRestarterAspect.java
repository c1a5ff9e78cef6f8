package com.norleto.kdietitian.ralnolia.aspect.restarter;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WbRestarterAspect {

    /**
     * Static flag shared by every use of this aspect in the process.
     */
    private static boolean started;
}
