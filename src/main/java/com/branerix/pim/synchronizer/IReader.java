package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

import java.util.List;

/**
 * Reads a module's objects.
 */
public interface IReader<T extends AbstractObject>
{
    /** Every object the reader selects. */
    List<T> read() throws DataIntegritySynchronizationException;
}
