/*
 * Declares the package's custom permission name string as a constant.
 */
package net.jalvilio.rupeecounter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.jalvilio.rupeecounter.permission.C2D_MESSAGE";
    }
}
