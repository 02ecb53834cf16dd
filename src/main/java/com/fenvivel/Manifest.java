/*
 * Holds one permission name as a constant in a nested class.
 */
package com.fenvivel;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.inovel.app.foc.permission.C2D_MESSAGE";

    }

}
