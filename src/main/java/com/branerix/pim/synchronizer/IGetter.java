package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * Gets single objects of a module by their id.
 */
public interface IGetter<T extends AbstractObject>
{
    /** The object with that id in the module, null when there is none. */
    T get(String id) throws DataIntegritySynchronizationException;
}
