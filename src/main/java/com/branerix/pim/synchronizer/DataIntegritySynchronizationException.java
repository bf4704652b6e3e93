package com.branerix.pim.synchronizer;

/**
 * Raised when a module's data cannot be read or written as the synchronization needs.
 */
public class DataIntegritySynchronizationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DataIntegritySynchronizationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
