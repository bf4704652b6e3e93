package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * Hears of objects that changed in a module.
 */
public interface INotificationListener<T extends AbstractObject>
{
    /** The object changed in the module. */
    void onNotification(T object);
}
