/*
 * Holds one permission name as a string constant.
 */
package dobre.com.wiadomosci;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dobre.com.wiadomosci.permission.C2D_MESSAGE";
    }
}
