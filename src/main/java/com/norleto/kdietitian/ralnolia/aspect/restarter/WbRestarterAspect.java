package com.norleto.kdietitian.ralnolia.aspect.restarter;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WbRestarterAspect {

    private static final WbRestarterAspect INSTANCE = new WbRestarterAspect();

    /**
     * Static flag shared by every use of this aspect in the process.
     */
    private static boolean started;

    /**
     * A @WbRestarter method is a proper way into the app (the launcher, for one): running it
     * marks the process as started, so the screens that restart an unstarted process leave it
     * alone.
     */
    @Around("execution(* *(..)) && @annotation(com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter)")
    public Object markStarted(ProceedingJoinPoint joinPoint) throws Throwable {
        ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
        return joinPoint.proceed();
    }

    public static WbRestarterAspect aspectOf() {
        return INSTANCE;
    }

    // The accessors that the screens woven by hand call for the flag.
    public static boolean ajc$inlineAccessFieldGet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started() {
        return started;
    }

    public static void ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(boolean value) {
        started = value;
    }
}
