/*
 * Generic findViewById wrapper; T is inferred from the caller's assignment, so no cast is written.
 */
package com.priririx.amemori.util;

import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
