package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/**
 * A module of the synchronizer: a store of objects that it reads from and writes to.
 */
public interface IModule<T extends AbstractObject>
{
    /** The side the synchronizer reads the module's objects from. */
    ISource<T> getSource();

    /** The side the synchronizer writes the module's objects to. */
    ITarget<T> getTarget();
}
