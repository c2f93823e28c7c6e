/*
 * Looks up resource ids by name at run time, for code that names resources as strings instead of
 * using R fields.
 */
package com.obrevex.speedlib;

import android.content.Context;

public class MResource1 {

    /**
     * The id of the resource of that type and name in the app's package, 0 when there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier searches by name, so callers pass the bare type, such as "id", and the
        // bare name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
