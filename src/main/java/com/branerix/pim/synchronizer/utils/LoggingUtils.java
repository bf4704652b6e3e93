package com.branerix.pim.synchronizer.utils;

import org.apache.log4j.Logger;

/**
 * Logging helpers.
 */
public final class LoggingUtils
{
    private LoggingUtils()
    {
    }

    /**
     * Logs the message with the exception at ERROR.
     */
    public static void logException(Exception e, Logger logger, String message)
    {
        logger.error(message, e);
    }
}
