/*
 * Keeps the registration in progress on the Application object, so every screen reads and writes
 * the same values.
 */
package net.miterix.treasuresoftheearth;

import android.app.Application;

public class ToteApp extends Application {

    public String FirstName;
    public String Lastname;
    public String Address;
    public String City;
    public String State;
    public String ZipCode;
    public String PhoneNumber;
    public String EmailAddress;
}
