package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

import org.joda.time.DateTime;

/**
 * The side of a module that objects are read from.
 */
public interface ISource<T extends AbstractObject>
{
    /** A reader of the module's objects from the start date on. */
    IReader<T> getReader(DateTime startDate) throws DataIntegritySynchronizationException;

    /** A getter of single objects by their id. */
    IGetter<T> getGetter();

    /** Hands the objects that change in the module to the listener. */
    void registerPushNotifications(INotificationListener<T> notificationListener);

    /** Ends the push notifications registered before. */
    void unregisterPushNotification();
}
