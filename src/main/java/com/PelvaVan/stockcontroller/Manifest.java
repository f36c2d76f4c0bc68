/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a string constant nested under
 * Manifest.permission.
 */
package com.PelvaVan.stockcontroller;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.PelvaVan.stockcontroller.permission.C2D_MESSAGE";
    }
}
