/*
 * Covers Utils helpers: dates read in GMT+7, number and discount formatting, doubling quotes in
 * SQL strings, truncation after trimming, null and membership checks on arrays and lists, file
 * copying, and regex replacement only inside tag pairs.
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UtilsTest {

	@Test
	public void datesInGmtPlus7() {
		Date date = Utils.createDate(2024, 3, 15);
		assertEquals(2024, Utils.getYear(date));
		// createDate is given month 3 but getMonth returns 2, so getMonth is zero-based.
		assertEquals(2, Utils.getMonth(date));
		assertEquals(15, Utils.getDayOfMonth(date));
		// 23:30 UTC on 31 December is already 1 January in GMT+7.
		Date newYear = new Date(Instant.parse("2023-12-31T23:30:00Z").toEpochMilli());
		assertEquals(2024, Utils.getYear(newYear));
		assertEquals(0, Utils.getMonth(newYear));
		assertEquals(1, Utils.getDayOfMonth(newYear));
		// newDate must be within 5 seconds of the clock.
		assertTrue(Math.abs(Utils.newDate().getTime() - System.currentTimeMillis()) < 5000);
	}

	@Test
	public void formatsAndComputes() {
		assertEquals("1,234,567", Utils.formatNominal(1234567));
		// 999 less 15% is 849.15, and the result is the whole number 849.
		assertEquals(849, Utils.getDiscountPrice(999, 15));
		assertEquals("it''s", Utils.validateSQLInjection("it's"));
		// Text is trimmed first. "  ab  " trims to "ab", which already fits 3, so it is returned
		// untouched with its spaces. " abcdef " trims to "abcdef" and is cut to "abc".
		assertEquals("  ab  ", Utils.truncate("  ab  ", 3));
		assertEquals("abc", Utils.truncate(" abcdef ", 3));
	}

	@Test
	public void nullAndContainChecks() {
		// isNull and isContainNull report true when any element is null, and a null array also
		// counts.
		assertTrue(Utils.isNull(new String[] {"a", null}));
		assertTrue(Utils.isContainNull((String[]) null));
		assertFalse(Utils.isContainNull(new String[] {"a"}));
		assertTrue(Utils.isNull(new ArrayList(Arrays.asList("a", null))));
		assertFalse(Utils.isContainNull(new ArrayList(Arrays.asList("a"))));
		// isMatched ignores case, so "aPPLE" matches "Apple".
		assertTrue(Utils.isMatched(new String[] {"x", "Apple"}, "aPPLE"));
		assertFalse(Utils.isContain(new String[] {"x"}, "y"));
		assertTrue(Utils.isMatched(new ArrayList(Arrays.asList("x", "Apple")), "apple"));
		assertFalse(Utils.isContain(new ArrayList(Arrays.asList("x")), "y"));
	}

	@Test
	public void copiesAFile(@TempDir File dir) throws Exception {
		File source = new File(dir, "source.txt");
		Files.write(source.toPath(), "some bytes".getBytes("UTF-8"));
		File dest = new File(dir, "dest.txt");
		Utils.copyFile(source.getPath(), dest.getPath());
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void replacesTextBetweenTagsOnly() {
		assertEquals("a<b>x-y</b>z", Utils.replaceText("a<b>x.y</b>z", "<b>", "</b>", "\\.", "-"));
		// Only text after a <b> that has a matching </b> changes: a..b becomes ab and c.d becomes
		// cd. The dot between the pairs stays, and so does e.f after the unclosed <b>.
		assertEquals("<b>ab</b>.<b>cd</b>x<b>e.f", Utils.replaceText("<b>a..b</b>.<b>c.d</b>x<b>e.f", "<b>", "</b>", "\\.", ""));
	}
}
