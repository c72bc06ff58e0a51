/*
 * Wraps one value in a one-element unmodifiable list, rejecting null.
 */
package com.brabedex.plugins.iap;

import java.util.List;

public class ImmutableLists {

    @SuppressWarnings("unchecked")
    public static List of(Object value) {
        return ImmutableListsImpl.ofArray(new Object[]{value});
    }

}
