/*
 * Checks how SpecificationBean splits text into label and value pairs. By default entries are
 * split at line breaks and each pair only at its first colon, with both sides trimmed. Blank lines
 * are skipped, and a line with no colon keeps an empty value. Custom delimiters are regular
 * expressions, which is why the bar is escaped.
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class SpecificationBeanTest {

	@Test
	public void parsesLabelValueLines() throws Exception {
		SpecificationBean spec = new SpecificationBean("Size: 10\n\n  Color : red \nNote: a:b:c\nflag\n");
		assertEquals(4, spec.size());
		assertArrayEquals(new String[] {"Size", "Color", "Note", "flag"}, spec.getLabelList());
		assertArrayEquals(new String[] {"10", "red", "a:b:c", ""}, spec.getValueList());
		assertEquals("Color", spec.getLabel(1));
		assertEquals("a:b:c", spec.getValue(2));
	}

	@Test
	public void customDelimitersAndNullContent() throws Exception {
		SpecificationBean spec = new SpecificationBean("a=1 | b = 2=3", "\\|", "=");
		assertArrayEquals(new String[] {"a", "b"}, spec.getLabelList());
		assertArrayEquals(new String[] {"1", "2=3"}, spec.getValueList());
		// Null content throws NullPointerException instead of giving an empty list.
		assertThrows(NullPointerException.class, () -> new SpecificationBean(null));
	}
}
