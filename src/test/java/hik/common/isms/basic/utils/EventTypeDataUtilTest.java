/*
 * Checks how EventTypeDataUtil.getEventTypeName picks a name: a code it lists gives its string
 * resource, any other code gives the passed name, and an empty name falls back to the code itself.
 */
package hik.common.isms.basic.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.common.isms.basic.R;

@RunWith(RobolectricTestRunner.class)
public class EventTypeDataUtilTest {

    @Test
    public void listedCodeGivesItsStringAndOtherCodeTheGivenNameOrTheCode() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(context.getString(R.string.isms_isecure_event_131329),
                EventTypeDataUtil.getEventTypeName("131329", "ignored"));
        // "42" is not listed, so the passed name is used; with an empty name the code "42" comes
        // back.
        assertEquals("Door", EventTypeDataUtil.getEventTypeName("42", "Door"));
        assertEquals("42", EventTypeDataUtil.getEventTypeName("42", ""));
    }
}
