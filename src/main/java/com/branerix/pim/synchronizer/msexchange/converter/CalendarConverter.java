/*
 * Maps calendar items to events and back: subject, location, start and end are copied in both
 * directions, and AbstractConverter handles the common fields. Reading also sets the owner, looked
 * up in the username map by the module's account. Writing builds a fresh item in toItem, then adds
 * either the new-item category or the original's ItemId and categories. The owner is never written
 * into an item.
 */
package com.branerix.pim.synchronizer.msexchange.converter;

import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;

import java.util.Map;

/**
 * Converts ms exchange calendar items to calendar events and back. The events read are owned by
 * the user mapped to the module's Exchange account.
 */
public class CalendarConverter extends AbstractConverter<CalendarItemType, CalendarEvent>
{
    private final UserDetails userDetails;
    private final Map<String, User> usernameToUsersMapping;

    public CalendarConverter(String synchronizationCategory, UserDetails userDetails,
                    Map<String, User> usernameToUsersMapping)
    {
        super(synchronizationCategory);
        this.userDetails = userDetails;
        this.usernameToUsersMapping = usernameToUsersMapping;
    }

    @Override
    public CalendarEvent convert(CalendarItemType item)
    {
        CalendarEvent event = convertCommon(item, new CalendarEvent());
        event.setSubject(item.getSubject());
        event.setLocation(item.getLocation());
        event.setStart(toDateTime(item.getStart()));
        event.setEnd(toDateTime(item.getEnd()));
        // Every event read gets the same owner, the account's user. With jdoe mapped to John Doe,
        // getOwner().getName() gives John Doe; an unmapped account gives null.
        event.setOwner(usernameToUsersMapping.get(userDetails.getUsername()));
        return event;
    }

    @Override
    public CalendarItemType convertGenericToExchangeForNew(CalendarEvent event)
    {
        return convertCommonForNew(event, toItem(event));
    }

    @Override
    public CalendarItemType convertGenericToExchangeForUpdate(CalendarEvent updated, CalendarEvent original)
    {
        // toItem takes every field from the updated event; only the ItemId and categories come
        // from original's source item.
        return convertCommonForUpdate(updated, original, toItem(updated));
    }

    /**
     * Fields that are null in the event stay null in the item, and null dates become null XML
     * calendars.
     */
    private CalendarItemType toItem(CalendarEvent event)
    {
        CalendarItemType item = new CalendarItemType();
        item.setSubject(event.getSubject());
        item.setLocation(event.getLocation());
        item.setStart(toXmlCalendar(event.getStart()));
        item.setEnd(toXmlCalendar(event.getEnd()));
        return item;
    }
}
