package com.branerix.pim.synchronizer.utils;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * Short descriptions of objects for logs.
 */
public final class AbstractObjectPrinter
{
    private AbstractObjectPrinter()
    {
    }

    /**
     * @param object to describe, may be null.
     * @return the object's simple class name, id and key, or "null".
     */
    public static String toString(AbstractObject object)
    {
        if (object == null)
        {
            return "null";
        }
        return object.getClass().getSimpleName() + "[id=" + object.getId() + ",key=" + object.getKey() + "]";
    }
}
