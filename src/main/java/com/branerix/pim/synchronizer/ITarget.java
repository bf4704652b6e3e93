package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * The side of a module that objects are written to.
 */
public interface ITarget<T extends AbstractObject>
{
    /** A new session to write the module's objects with. */
    ISession<T> createSession() throws DataIntegritySynchronizationException;
}
