/*
 * Sets up log4j, builds a calendar module and a contact module over one in-memory Exchange service
 * through the factory, then drives them step by step and prints each result. Both modules share
 * the service, the category "PIM Sync", the push URL and the account "jdoe". Only the calendar
 * module also gets the username-to-user map, which its converter uses to set each event's owner.
 * The steps need their order: the get, update, key write and delete all use meeting.getId(), which
 * is known only after create has stored the event. Push notifications are registered before the
 * first write and unregistered before the last two creates.
 */
package com.branerix.pim.synchronizer.msexchange.example;

import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.msexchange.InMemoryMsExchangeService;
import com.branerix.pim.synchronizer.msexchange.MsExchangeCalendarModule;
import com.branerix.pim.synchronizer.msexchange.MsExchangeContactModule;
import com.branerix.pim.synchronizer.msexchange.MsExchangeModuleFactory;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;

import java.util.Collections;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * The synchronizer's part: runs the modules' jobs on the Exchange stand-in, printing each result.
 */
public final class MsExchangeExample
{
    public static void main(String[] args) throws Exception
    {
        // BasicConfigurator sends log4j output to the console, and the INFO root level hides DEBUG
        // messages.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        InMemoryMsExchangeService service = new InMemoryMsExchangeService();
        String url = "http://localhost:8080/pim/notifications";
        MsExchangeCalendarModule calendar = MsExchangeModuleFactory.createCalendarModule(service, ModuleState.READ_WRITE,
                        "PIM Sync", url, new UserDetails("jdoe"), Collections.singletonMap("jdoe", new User("jdoe", "John Doe")));
        MsExchangeContactModule contacts = MsExchangeModuleFactory.createContactModule(service, ModuleState.READ_WRITE,
                        "PIM Sync", url, new UserDetails("jdoe"));
        // For each event the module hands on from a push notification, the listener prints its
        // subject and location.
        calendar.registerPushNotifications(event -> System.out.println("Heard: " + event.getSubject() + " in " + event.getLocation()));

        // An event made in Exchange without the synchronization category: neither read nor heard.
        service.createItem(new CalendarItemType(), DistinguishedFolderIdNameType.CALENDAR);

        ISession<CalendarEvent> session = calendar.createSession();
        // Each event lasts one hour from 9:00 in Room 1, so the two events fall on consecutive
        // days of the same month.
        CalendarEvent meeting = event("Team meeting", 11);
        CalendarEvent review = event("Project review", 12);
        // Each create returns the change time, which the calendar session takes from the stored
        // item's LastModifiedTime.
        System.out.println("Created at " + session.create(meeting) + " and " + session.create(review));
        Contact jane = new Contact();
        jane.setGivenName("Jane");
        // The returned change time is kept as the start date for the contact readers further down.
        DateTime janeWritten = contacts.createSession().create(jane);

        for (CalendarEvent read : calendar.getReader(null).read())
        {
            // The owner comes from the converter's lookup of jdoe in the map, so this prints John
            // Doe. If the account were unmapped, getOwner() would be null and this line would
            // throw.
            System.out.println("Read: " + read.getSubject() + " at " + read.getStart() + ", owner " + read.getOwner().getName());
        }
        // The two gets return two separate event objects. Changing updated therefore leaves
        // original as the version the update is written over, and original's source item supplies
        // the ItemId and categories.
        CalendarEvent original = calendar.getGetter().get(meeting.getId());
        System.out.println("Got by id: " + original.getSubject() + " in " + original.getLocation());
        CalendarEvent updated = calendar.getGetter().get(meeting.getId());
        updated.setLocation("Room 3");
        System.out.println("Updated at " + session.update(updated, original));
        updated.setKey("sync-key-1");
        // The key is read back through a fresh get, which takes it from the KEY_ID extended
        // property of the stored item.
        System.out.println("Key written at " + session.updateKey(updated) + ", read back: " + calendar.getGetter().get(meeting.getId()).getKey());
        session.delete(review);
        System.out.println("Deleted " + review.getSubject() + "; events read: " + calendar.getReader(null).read().size());
        // The reader selects contacts changed at or after the given time, so reading from the
        // exact time Jane was written includes her.
        for (Contact read : contacts.getReader(janeWritten).read())
        {
            System.out.println("Read contact: " + read.getGivenName());
        }
        // One second later excludes Jane unless she changed again, so the expected count is zero.
        System.out.println("Contacts changed after it: " + contacts.getReader(janeWritten.plusSeconds(1)).read().size());

        calendar.unregisterPushNotification();
        // As the printed text says, one more notification is expected to reach the listener after
        // unregistering, so of the two creates below only the first is heard.
        System.out.println("Unregistered: the next notification is heard, answered UNSUBSCRIBE, and the last");
        session.create(event("Last heard", 13));
        session.create(event("Not heard", 14));
    }

    /**
     * Builds an event on the given day of the month, in the code's fixed year and month. For day
     * 11, it runs 9:00 to 10:00 on the 11th.
     */
    private static CalendarEvent event(String subject, int day)
    {
        CalendarEvent event = new CalendarEvent();
        event.setSubject(subject);
        event.setLocation("Room 1");
        event.setStart(new DateTime(2027, 1, day, 9, 0));
        event.setEnd(event.getStart().plusHours(1));
        return event;
    }
}
