package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Writes objects to a module. The writing methods return the time of the change.
 */
public interface ISession<T extends AbstractObject>
{
    /** Creates the object in the module. */
    DateTime create(T object) throws Exception;

    /** Deletes the object from the module. */
    void delete(T object) throws Exception;

    /** Writes the updated version of the object over the original one. */
    DateTime update(T updated, T original) throws Exception;

    /** Writes the object's synchronization key to the module. */
    DateTime updateKey(T original) throws Exception;

    /** Stops synchronizing the object. */
    void stopSynchronizing(T object);

    /** Whether the session may not write. */
    boolean isReadOnly();

    /** Undoes the session's pending changes. */
    void rollback() throws IOException;

    /** Ends the session. */
    void close() throws IOException;
}
