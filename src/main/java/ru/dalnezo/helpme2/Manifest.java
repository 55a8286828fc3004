/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package ru.dalnezo.helpme2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.dalnezo.helpme2.permission.C2D_MESSAGE";
    }
}
