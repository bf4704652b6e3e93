/*
 * Maps an Exchange ContactItemType to the model Contact and back, copying given name, surname and
 * company name each way, while the inherited convertCommon, convertCommonForNew and
 * convertCommonForUpdate steps are applied to every result.
 */
package com.branerix.pim.synchronizer.msexchange.converter;

import com.branerix.pim.synchronizer.model.Contact;
import com.microsoft.schemas.exchange.services._2006.types.ContactItemType;

/**
 * Converts ms exchange contact items to contacts and back.
 */
public class ContactConverter extends AbstractConverter<ContactItemType, Contact>
{
    /**
     * The synchronization category goes to AbstractConverter unchanged.
     */
    public ContactConverter(String synchronizationCategory)
    {
        super(synchronizationCategory);
    }

    @Override
    public Contact convert(ContactItemType item)
    {
        Contact contact = convertCommon(item, new Contact());
        contact.setGivenName(item.getGivenName());
        contact.setSurname(item.getSurname());
        contact.setCompanyName(item.getCompanyName());
        return contact;
    }

    @Override
    public ContactItemType convertGenericToExchangeForNew(Contact contact)
    {
        return convertCommonForNew(contact, toItem(contact));
    }

    @Override
    public ContactItemType convertGenericToExchangeForUpdate(Contact updated, Contact original)
    {
        // The item is built from the updated contact alone; the original only reaches
        // convertCommonForUpdate.
        return convertCommonForUpdate(updated, original, toItem(updated));
    }

    /**
     * Both the new and the update paths use this, so a new contact field belongs here and in
     * convert.
     */
    private ContactItemType toItem(Contact contact)
    {
        ContactItemType item = new ContactItemType();
        item.setGivenName(contact.getGivenName());
        item.setSurname(contact.getSurname());
        item.setCompanyName(contact.getCompanyName());
        return item;
    }
}
