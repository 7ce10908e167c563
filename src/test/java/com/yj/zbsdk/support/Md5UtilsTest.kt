/*
 * Checks that Md5Utils.md5 returns 32 lowercase hex digits for a string and an empty string for
 * empty or null input.
 */
package com.yj.zbsdk.support

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Md5UtilsTest {
    @Test
    fun md5IsLowerHexOf32AndEmptyForNoInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"))
        assertEquals("", Md5Utils.md5(""))
        assertEquals("", Md5Utils.md5(null))
        // A null first part is joined as the text "null", so md5OfConcat(null, "a") must equal
        // md5("nulla").
        assertEquals(Md5Utils.md5("nulla"), Md5Utils.md5OfConcat(null, "a"))
    }
}
