/*
 * Runs the Exchange calendar and contact modules end to end against InMemoryMsExchangeService:
 * items are written through sessions, read back through readers and getters, and push handlers are
 * checked against items of the sync category. JUnit builds a new test object for each test method,
 * so the service contents and the heard list never carry over between tests. The calendar field
 * uses READ_WRITE and a push URL; tests that need another state, no URL or a failing service build
 * their own module through the calendar helper.
 */
package com.branerix.pim.synchronizer.msexchange;

import static org.junit.Assert.*;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.Contact;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class MsExchangeModuleTest
{
    private final InMemoryMsExchangeService service = new InMemoryMsExchangeService();
    private final MsExchangeCalendarModule calendar = calendar(service, ModuleState.READ_WRITE, "http://localhost/push");
    /**
     * Subjects passed to push handlers, in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();

    private static MsExchangeCalendarModule calendar(IMsExchangeService service, ModuleState state, String url)
    {
        // Every module here uses the category "sync" and the user jdoe, whose map entry gives the
        // owner name "John Doe" checked in calendarJob.
        return MsExchangeModuleFactory.createCalendarModule(service, state, "sync", url, new UserDetails("jdoe"),
                        Collections.singletonMap("jdoe", new User("jdoe", "John Doe")));
    }

    private static CalendarEvent event(String subject)
    {
        CalendarEvent event = new CalendarEvent();
        event.setSubject(subject);
        event.setStart(new DateTime(2027, 1, 11, 9, 0));
        return event;
    }

    @Test
    public void calendarJob() throws Exception
    {
        ISession<CalendarEvent> session = calendar.createSession();
        CalendarEvent event = event("Meeting");
        session.create(event);
        // An item created straight in the service has no categories, so the stub's select leaves
        // it out, and only one event is expected below.
        service.createItem(new CalendarItemType(), DistinguishedFolderIdNameType.CALENDAR);
        List<CalendarEvent> read = calendar.getReader(null).read();
        assertEquals(1, read.size());
        assertEquals("John Doe", read.get(0).getOwner().getName());
        // Comparing millis rather than the DateTime objects ignores any zone or chronology change
        // in the round trip, since DateTime.equals compares those too.
        assertEquals(event.getStart().getMillis(), read.get(0).getStart().getMillis());

        CalendarEvent updated = calendar.getGetter().get(event.getId());
        updated.setLocation("Room 2");
        session.update(updated, read.get(0));
        updated.setKey("key-1");
        // The key set after the update is written separately, and the getter then shows subject,
        // location and key together.
        session.updateKey(updated);
        CalendarEvent got = calendar.getGetter().get(event.getId());
        assertEquals("Meeting in Room 2, key-1", got.getSubject() + " in " + got.getLocation() + ", " + got.getKey());
        session.delete(got);
        assertTrue(calendar.getReader(null).read().isEmpty());
    }

    @Test
    public void contactJob() throws Exception
    {
        // State, push URL and user details are all null, so this module makes no push
        // subscription.
        MsExchangeContactModule contacts = MsExchangeModuleFactory.createContactModule(service, null, "sync", null, null);
        Contact contact = new Contact();
        contact.setGivenName("Jane");
        contact.setSurname("Smith");
        contact.setCompanyName("Acme");
        // The two reads below show that the returned time matches the contact's modification time
        // to the millisecond: select keeps items modified at or after the bound, so a bound 1 ms
        // later finds none.
        DateTime written = contacts.createSession().create(contact);
        assertEquals(1, contacts.getReader(written).read().size());
        assertTrue(contacts.getReader(written.plusMillis(1)).read().isEmpty());

        Contact got = contacts.getGetter().get(contact.getId());
        assertEquals("Jane Smith, Acme", got.getGivenName() + " " + got.getSurname() + ", " + got.getCompanyName());
        contacts.createSession().delete(got);
        assertNull(contacts.getGetter().get(contact.getId()));
    }

    @Test
    public void pushNotificationsHearItemsWithTheCategoryUntilUnregistered() throws Exception
    {
        calendar.registerPushNotifications(event -> heard.add(event.getSubject()));
        ISession<CalendarEvent> session = calendar.createSession();
        CalendarEvent event = event("Created");
        session.create(event);
        event.setSubject("Changed");
        // Passing the same event as updated and original still stores it and sends a modified
        // event.
        session.update(event, event);
        // The service notifies calendar subscriptions about this uncategorized item too, and the
        // assertion expects the module not to hand it on.
        service.createItem(new CalendarItemType(), DistinguishedFolderIdNameType.CALENDAR);
        assertEquals(List.of("Created", "Changed"), heard);

        // The next notification is still handed on, and answered UNSUBSCRIBE: none come after it.
        calendar.unregisterPushNotification();
        session.create(event("Last"));
        session.create(event("Unheard"));
        assertEquals(List.of("Created", "Changed", "Last"), heard);
    }

    @Test
    public void failedSubscriptionLeavesModuleWorking() throws Exception
    {
        // With no URL the stub's subscribe throws IOException; the test expects registration to
        // absorb it, so writes and reads still work and no handler is ever called.
        MsExchangeCalendarModule module = calendar(service, null, null);
        module.registerPushNotifications(event -> heard.add(event.getSubject()));
        module.createSession().create(event("Meeting"));
        assertEquals(1, module.getReader(null).read().size());
        assertTrue(heard.isEmpty());
    }

    @Test(expected = DataIntegritySynchronizationException.class)
    public void readWhoseServiceCallFailsRaises() throws Exception
    {
        // Only the calendar read is overridden to fail; the expected exception shows the reader
        // turns the IOException into DataIntegritySynchronizationException.
        calendar(new InMemoryMsExchangeService()
        {
            @Override
            public List<ItemType> getCalendarEventItems(String category) throws IOException
            {
                throw new IOException();
            }
        }, null, null).getReader(null).read();
    }

    @Test
    public void onlyReadOnlyStateMakesReadOnlySessions() throws Exception
    {
        assertTrue(calendar(service, ModuleState.READ_ONLY, null).createSession().isReadOnly());
        assertFalse(calendar.createSession().isReadOnly());
        // A null state makes writable sessions, just as READ_WRITE does.
        assertFalse(calendar(service, null, null).createSession().isReadOnly());
    }
}
