/*
 * Exposes a single permission name string constant through a nested permission holder class.
 */
package com.dordelio.eg;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.dordelio.eg.permission.C2D_MESSAGE";
    }
}
