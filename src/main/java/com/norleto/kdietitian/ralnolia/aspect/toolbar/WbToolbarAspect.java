/*
 * Turns two annotations into toolbar behaviour on AppCompatActivity screens through
 * WbToolbarPlugin. After an annotated on* method returns, the toolbar is attached and titled. A
 * call to a @WbToolbarButton method does not run the method; it installs a right-hand button whose
 * click runs it. Both advices throw when the running object is not an AppCompatActivity.
 */
package com.norleto.kdietitian.ralnolia.aspect.toolbar;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class WbToolbarAspect {

    private final static Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    @Pointcut("execution(void com.norleto.kdietitian.ralnolia..*Activity.on*(..)) && @annotation(com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar)")
    public void onActivityMethod() {
    }

    @After("onActivityMethod()")
    public void afterMethodDoAttach(JoinPoint joinPoint) throws ClassNotFoundException {
        Object object = joinPoint.getThis();
        if (!(object instanceof AppCompatActivity)) {
            throw new RuntimeException("WbToolbarPlugin can only be used to AppCompatActivity");
        }
        AppCompatActivity activity = (AppCompatActivity) object;
        WbToolbarPlugin.attach(activity);
        Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
        WbToolbar wbToolbar = method.getAnnotation(WbToolbar.class);
        int titleRId = wbToolbar.value();
        String title = wbToolbar.title();
        // A nonzero resource id wins over title: value=R.string.x with title="y" shows x, and with
        // both left at their defaults no title is set.
        if (titleRId != 0) {
            WbToolbarPlugin.setToolbarTitle(activity, titleRId);
        } else if (!title.isEmpty()) {
            WbToolbarPlugin.setToolbarTitle(activity, title);
        }
    }

    @Pointcut("execution(@com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbarButton * *(..))")
    public void onAddToolbarButton() {
    }

    @Around("onAddToolbarButton()")
    public Object aroundAddButton(final ProceedingJoinPoint joinPoint) {
        Object object = joinPoint.getThis();
        if (!(object instanceof AppCompatActivity)) {
            throw new RuntimeException();
        }
        AppCompatActivity activity = (AppCompatActivity) object;
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        WbToolbarButton wbToolbarButton = method.getAnnotation(WbToolbarButton.class);
        int mipmapRes = wbToolbarButton.value();
        // The listener captures the join point, so each click runs the original method with the
        // arguments given to this call.
        WbToolbarPlugin.setRightButton(activity).imageRes(mipmapRes).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure inside the clicked method is printed and swallowed, not rethrown.
                    joinPoint.proceed(joinPoint.getArgs());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        // The method body has not run yet, so its caller always receives null.
        return null;
    }
}
