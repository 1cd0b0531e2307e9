package dobre.com.wiadomosci;

/**
 * Prefs.java
 * <p/>
 * Common Constants for Preferences Management
 */
public class  Prefs {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String GCM_TOKEN = "gcmToken";
}
