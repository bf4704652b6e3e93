package com.branerix.pim.synchronizer.config;

/**
 * The Exchange account a module works for.
 */
public class UserDetails
{
    private final String username;

    public UserDetails(String username)
    {
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }
}
