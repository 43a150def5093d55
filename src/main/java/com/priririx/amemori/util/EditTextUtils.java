/*
 * Supplies an input filter array whose single filter scans each inserted range character by
 * character and rebuilds it without symbol characters.
 */
package com.priririx.amemori.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class EditTextUtils {

    /**
     * One filter that drops emoji and other symbol characters as they are typed or pasted.
     */
    public static InputFilter[] getInputFilters(Context context) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // SURROGATE catches both halves of characters outside the Basic Multilingual
                    // Plane, where most emoji lie, and OTHER_SYMBOL catches symbols inside it.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null keeps the insertion unchanged, while returning kept replaces it;
                // for example, pasting "a" plus one emoji inserts only "a".
                return changed ? kept : null;
            }
        };
        return new InputFilter[]{emojiFilter};
    }
}
