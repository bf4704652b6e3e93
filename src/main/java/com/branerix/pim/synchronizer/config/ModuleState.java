package com.branerix.pim.synchronizer.config;

/**
 * Whether the synchronizer may write to a module.
 */
public enum ModuleState
{
    READ_ONLY, READ_WRITE
}
