/*
 * Checks that ImmutableLists.of gives a one-element list equal to a singleton list, which throws
 * on add.
 */
package com.brabedex.plugins.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ImmutableListsTest {

    @Test
    public void ofGivesOneElementListThatRefusesChangesAndRejectsNull() {
        List list = ImmutableLists.of("sku");
        assertEquals(Collections.singletonList("sku"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("other"));
        // A null element is refused at creation with NullPointerException.
        assertThrows(NullPointerException.class, () -> ImmutableLists.of(null));
    }
}
