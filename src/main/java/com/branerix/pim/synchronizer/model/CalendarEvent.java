/*
 * Mutable holder of an event's subject, location, start, end and owner, on top of the id, key and
 * source object from AbstractObject. The calendar converter fills it from an Exchange item and
 * turns it back into one.
 */
package com.branerix.pim.synchronizer.model;

import com.branerix.pim.synchronizer.config.User;

import org.joda.time.DateTime;

/**
 * A calendar event.
 */
public class CalendarEvent extends AbstractObject
{
    private String subject;
    private String location;
    private DateTime start;
    private DateTime end;
    /**
     * The owner is set only when an event is read from Exchange, from the account's entry in the
     * username map. It is never written back to an item, and it is null when the account is not
     * mapped.
     */
    private User owner;

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public DateTime getStart()
    {
        return start;
    }

    public void setStart(DateTime start)
    {
        this.start = start;
    }

    public DateTime getEnd()
    {
        return end;
    }

    public void setEnd(DateTime end)
    {
        this.end = end;
    }

    public User getOwner()
    {
        return owner;
    }

    public void setOwner(User owner)
    {
        this.owner = owner;
    }
}
