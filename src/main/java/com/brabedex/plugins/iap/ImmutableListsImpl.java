package com.brabedex.plugins.iap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ImmutableListsImpl {

    // Copies the elements into an unmodifiable list; null elements are rejected.
    @SuppressWarnings("unchecked")
    public static List ofArray(Object[] arr) {
        ArrayList list = new ArrayList(arr.length);
        for (Object element : arr) {
            // A null element throws before any list is returned, so no partial list escapes.
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }

}
