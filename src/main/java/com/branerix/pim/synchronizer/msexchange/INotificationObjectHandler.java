package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * Handles the objects that push notifications report.
 */
public interface INotificationObjectHandler<T extends AbstractObject>
{
    /** Handles an object a notification reported. */
    void handleObject(T object);
}
