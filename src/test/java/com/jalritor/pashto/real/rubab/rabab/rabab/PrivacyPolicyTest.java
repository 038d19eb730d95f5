/*
 * Launches PrivacyPolicy and checks its policy TextView. The text must contain both headings,
 * carry at least one StyleSpan so part of it is styled, and use ScrollingMovementMethod so a long
 * policy can scroll.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

	@Test
	public void showsTheStyledPolicyScrollable() {
		TextView policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get()
				.findViewById(R.id.tv_polict);
		String text = policy.getText().toString();
		assertTrue(text.contains("Privacy Policy") && text.contains("Record audio:"));
		Spanned styled = (Spanned) policy.getText();
		// Without any StyleSpan, the text would be plain; one bold or italic span is enough to
		// pass.
		assertTrue(styled.getSpans(0, styled.length(), StyleSpan.class).length > 0);
		assertTrue(policy.getMovementMethod() instanceof ScrollingMovementMethod);
	}
}
