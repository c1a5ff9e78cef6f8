/*
 * Lets tests observe server push as the app performs it. A login asks Robolectric to start
 * SseService; serviceStartedByLogin finds that start request and creates the service from it,
 * after resetting static state left by earlier tests. Notifications the service then posts are
 * read from Robolectric's shadow NotificationManager, and text reduces each one to its title and
 * text. Callers call it after login and destroy the returned controller when done.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.message.service.CommentMessageNotificationService;
import com.norleto.kdietitian.ralnolia.sse.SseService;
import com.norleto.kdietitian.ralnolia.util.NotificationHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Server push in tests: the SseService a login starts, and the notifications the app then shows. */
final class Push {

    private Push() {
    }

    /**
     * Creates the SseService that the login started, as the system would. NotificationHelper and
     * CommentMessageNotificationService keep process-wide state, which Robolectric carries from
     * test to test: they start over here, as in a new process.
     */
    static ServiceController<SseService> serviceStartedByLogin() {
        // Points NotificationHelper's manager at this test's NotificationManager, so its posts
        // land where shown reads them.
        setStatic(NotificationHelper.class, "manager", notifications());
        // The flag is cleared so that NotificationHelper acts as it does on first use.
        setStatic(NotificationHelper.class, "initChannel", false);
        CommentMessageNotificationService.INSTANCE.release();
        Application app = (Application) app();
        // Drains the queued service starts in order; starts of other services are skipped and
        // consumed.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (SseService.class.getName().equals(i.getComponent().getClassName())) {
                // Only onCreate runs here; the controller is not asked to start the service.
                return Robolectric.buildService(SseService.class, i).create();
            }
        }
        // Reached when no queued start names SseService, for example when no login came first.
        throw new AssertionError("login did not start SseService");
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static List<Notification> shown() {
        return shadowOf(notifications()).getAllNotifications();
    }

    static String text(Notification n) {
        // Gives "title: text"; a missing extra appears as "null".
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            // setAccessible allows writing private fields; the null target in set selects the
            // static field.
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
