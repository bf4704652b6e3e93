/*
 * Mutable holder of a contact's given name, surname and company name, on top of the id, key and
 * source object from AbstractObject. The fields have no checks, so any of them may be null.
 */
package com.branerix.pim.synchronizer.model;

/**
 * A contact.
 */
public class Contact extends AbstractObject
{
    private String givenName;
    private String surname;
    private String companyName;

    public String getGivenName()
    {
        return givenName;
    }

    public void setGivenName(String givenName)
    {
        this.givenName = givenName;
    }

    public String getSurname()
    {
        return surname;
    }

    public void setSurname(String surname)
    {
        this.surname = surname;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }
}
