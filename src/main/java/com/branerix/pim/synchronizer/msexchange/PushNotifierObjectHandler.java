/*
 * Adapter from the Exchange-side handler interface to the synchronizer's listener. Each handled
 * object is passed straight to onNotification on the caller's thread, unchanged and unfiltered.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * Hands each notified object on to the synchronizer's notification listener.
 */
public class PushNotifierObjectHandler<T extends AbstractObject> implements INotificationObjectHandler<T>
{
    private final INotificationListener<T> notificationListener;

    public PushNotifierObjectHandler(INotificationListener<T> notificationListener)
    {
        this.notificationListener = notificationListener;
    }

    @Override
    public void handleObject(T object)
    {
        notificationListener.onNotification(object);
    }
}
