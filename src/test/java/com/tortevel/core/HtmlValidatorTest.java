/*
 * Fixes what each HtmlValidator method does to a sample string: which characters are escaped, how
 * each newline form becomes <br />, how tags are stripped, and that null comes back as "".
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class HtmlValidatorTest {

	@Test
	public void escapesAndCleans() {
		// "\r\n" and "\n\r" each count as one break, as do a lone "\r" and a lone "\n".
		assertEquals("a &amp; &lt;b&gt;<br />c<br />d<br />e<br />f", HtmlValidator.validate("a & <b>\r\nc\nd\re\n\rf"));
		assertEquals("x &amp;lt; y", HtmlValidator.validateSymbol("x &lt; y"));
		assertEquals("&lt;i&gt;\n", HtmlValidator.validateTag("<i>\n"));
		assertEquals("say &quot;hi&quot;", HtmlValidator.validateAttribute("say \"hi\""));
		assertEquals("a+b%26c%3D%C3%A9", HtmlValidator.validateURLAttribute("a b&c=\u00e9"));
		assertEquals("ab", HtmlValidator.cleanNewline("a\nb"));
		assertEquals("xz", HtmlValidator.cleanTag("x<a\nhref='y'>z</a>"));
	}

	@Test
	public void cleanTagLeavesLongUnclosedTagAlone() {
		// 10000 'b' characters follow '<' with no closing '>'. cleanTag returns such text
		// unchanged instead of stripping to the end.
		String text = "a <" + new String(new char[10000]).replace('\0', 'b');
		assertEquals(text, HtmlValidator.cleanTag(text));
	}

	@Test
	public void nullGivesEmptyString() {
		assertEquals("", HtmlValidator.validateNull(null));
		assertEquals("", HtmlValidator.validate(null));
		assertEquals("", HtmlValidator.cleanTag(null));
		assertEquals("", HtmlValidator.validateURLAttribute(null));
	}
}
