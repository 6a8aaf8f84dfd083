/*
 * Checks two shared-library helpers. EditTextPswFilter strips tabs and non-ASCII characters from
 * typed text, and FastClickUtils reports a second click on the same view as a double, but not once
 * another view has been clicked in between.
 */
package cn.yw.library.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.view.View;

import cn.yw.library.utils.FastClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void passwordFilterKeepsPrintableAsciiOnly() {
        EditTextPswFilter filter = new EditTextPswFilter();
        // Traced: the tab and the two Chinese characters are dropped, while the space, ~ and ! are
        // kept, giving "a B~1!".
        CharSequence in = "a B~1\t密码!";
        CharSequence out = filter.filter(in, 0, in.length(), new SpannableStringBuilder(), 0, 0);
        assertEquals("a B~1!", out.toString());
    }

    @Test
    public void secondClickOnSameViewWithinASecondIsDouble() {
        View a = new View(RuntimeEnvironment.getApplication());
        a.setId(1);
        View b = new View(RuntimeEnvironment.getApplication());
        b.setId(2);
        assertFalse(FastClickUtils.isDoubleClick(a));
        assertTrue(FastClickUtils.isDoubleClick(a));
        // Clicking b in between resets the tracking, so the next click on a counts as a first
        // click again.
        assertFalse(FastClickUtils.isDoubleClick(b));
        assertFalse(FastClickUtils.isDoubleClick(a));
    }
}
