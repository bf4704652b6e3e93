/*
 * Immutable pair of a login name and a display name; the calendar converter looks users up by
 * username to set an event's owner.
 */
package com.branerix.pim.synchronizer.config;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A user of the synchronizer.
 */
public class User
{
    private final String username;
    private final String name;

    public User(String username, String name)
    {
        this.username = username;
        this.name = name;
    }

    public String getUsername()
    {
        return username;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        // Prints in the short prefix style, naming both fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("username", username).append("name", name).toString();
    }
}
