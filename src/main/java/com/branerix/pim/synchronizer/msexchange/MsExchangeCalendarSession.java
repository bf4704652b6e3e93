/*
 * Supplies the calendar-specific service calls for the session template: create stores new items
 * in the CALENDAR folder, update replaces the item with the same ItemId, and delete removes the
 * item. After create and update, takeStoredItem copies the stored item's ItemId and the item
 * itself back into the event. It then returns the item's LastModifiedTime as the change time.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Writes calendar events to the ms exchange calendar folder.
 */
public class MsExchangeCalendarSession extends AbstractMsExchangeSession<CalendarEvent, CalendarItemType>
{
    public MsExchangeCalendarSession(IMsExchangeService exchangeService,
                    AbstractConverter<CalendarItemType, CalendarEvent> converter, boolean readOnly)
    {
        super(exchangeService, converter, readOnly);
    }

    @Override
    protected DateTime createObject(CalendarItemType item, CalendarEvent object) throws IOException
    {
        return takeStoredItem(getExchangeService().createItem(item, DistinguishedFolderIdNameType.CALENDAR), object);
    }

    @Override
    protected DateTime updateObject(CalendarItemType item, CalendarEvent object) throws IOException
    {
        return takeStoredItem(getExchangeService().updateItem(item), object);
    }

    @Override
    protected void deleteObject(CalendarItemType item, CalendarEvent object) throws IOException
    {
        getExchangeService().deleteItem(item);
    }

    /**
     * The event's id must come from the returned item, because the item sent on create has no
     * ItemId yet. Later gets by id rely on it, and the source object kept here supplies the ItemId
     * and categories for the next update.
     */
    private DateTime takeStoredItem(ItemType stored, CalendarEvent object)
    {
        object.setId(stored.getItemId().getId());
        object.setSourceObject(stored);
        // The XML calendar is converted through GregorianCalendar, which keeps the instant.
        return new DateTime(stored.getLastModifiedTime().toGregorianCalendar());
    }
}
