/*
 * Contact counterpart of the calendar session: new items go to the CONTACTS folder, updates
 * replace the item with the same ItemId, and deletes remove the item. After create and update, the
 * contact gets the stored item's ItemId and the item itself as its source object. The stored
 * LastModifiedTime becomes the change time returned.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.ContactItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Writes contacts to the ms exchange contacts folder.
 */
public class MsExchangeContactSession extends AbstractMsExchangeSession<Contact, ContactItemType>
{
    public MsExchangeContactSession(IMsExchangeService exchangeService,
                    AbstractConverter<ContactItemType, Contact> converter, boolean readOnly)
    {
        super(exchangeService, converter, readOnly);
    }

    @Override
    protected DateTime createObject(ContactItemType item, Contact object) throws IOException
    {
        return takeStoredItem(getExchangeService().createItem(item, DistinguishedFolderIdNameType.CONTACTS), object);
    }

    @Override
    protected DateTime updateObject(ContactItemType item, Contact object) throws IOException
    {
        return takeStoredItem(getExchangeService().updateItem(item), object);
    }

    @Override
    protected void deleteObject(ContactItemType item, Contact object) throws IOException
    {
        getExchangeService().deleteItem(item);
    }

    /**
     * The id must come from the returned item on create, where the item sent has none yet. This
     * also keeps the source object current for the next update, which takes the ItemId and
     * categories from it.
     */
    private DateTime takeStoredItem(ItemType stored, Contact object)
    {
        object.setId(stored.getItemId().getId());
        object.setSourceObject(stored);
        return new DateTime(stored.getLastModifiedTime().toGregorianCalendar());
    }
}
