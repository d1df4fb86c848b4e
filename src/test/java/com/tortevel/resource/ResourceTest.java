/*
 * Fixes the static id-list helpers of Resource, including their null, empty and out-of-range
 * cases. It also checks the per-resource cache of validated text, keyed by text and validation
 * mode.
 */
package com.tortevel.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ResourceTest {

	private static final int[] IDS = {1, 2, 3, 4, 5, 6, 7};

	@Test
	public void filtersIdLists() {
		// Sets are zero-based: set 1 of size 3 covers indexes 3 to 5, which are ids 4, 5 and 6.
		// filterIdList(2, 5) takes indexes 2 to 4.
		assertArrayEquals(new int[] {4, 5, 6}, Resource.filterIdListBySet(IDS, 1, 3));
		assertArrayEquals(new int[] {3, 4, 5}, Resource.filterIdList(IDS, 2, 5));
		// filterIdIn keeps the entries of the second list found in the first, in their order and
		// with duplicates. filterIdOut keeps the entries of the first list absent from the second.
		assertArrayEquals(new int[] {4, 2, 2}, Resource.filterIdIn(IDS, new int[] {4, 9, 2, 2}));
		assertArrayEquals(new int[] {1, 3, 3}, Resource.filterIdOut(new int[] {1, 2, 3, 3}, new int[] {2, 9}));
		assertArrayEquals(new int[] {4, 7}, Resource.formalizeIdList(new int[] {4, Resource.NONE, 7}));
		// Each id goes to its own index in an array sized by the largest id plus one, with NONE
		// elsewhere, so {3, 1} gives length 4.
		assertArrayEquals(new int[] {Resource.NONE, 1, Resource.NONE, 3}, Resource.generateResourceIdList(new int[] {3, 1}));
	}

	@Test
	public void outOfRangeAndEmptyLists() {
		// Set 2 of size 3 starts at index 6, so only id 7 is left. An end past the list is cut to
		// its length, but a start after the end throws.
		assertArrayEquals(new int[] {7}, Resource.filterIdListBySet(IDS, 2, 3));
		assertArrayEquals(new int[0], Resource.filterIdListBySet(IDS, 0, 0));
		assertArrayEquals(new int[0], Resource.filterIdListBySet(null, 0, 3));
		assertArrayEquals(new int[] {6, 7}, Resource.filterIdList(IDS, 5, 9));
		assertThrows(NegativeArraySizeException.class, () -> Resource.filterIdList(IDS, 5, 2));
		assertArrayEquals(new int[0], Resource.filterIdIn(IDS, null));
		// When nothing would be removed, the input array itself comes back instead of a copy.
		assertSame(IDS, Resource.filterIdIn(IDS, IDS.clone()));
		assertSame(IDS, Resource.filterIdOut(IDS, null));
		assertArrayEquals(new int[0], Resource.filterIdOut(null, IDS));
		assertSame(IDS, Resource.formalizeIdList(IDS));
		assertArrayEquals(new int[0], Resource.generateResourceIdList(null));
		// A negative id cannot be used as an index, so it throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> Resource.generateResourceIdList(new int[] {2, -3}));
	}

	@Test
	public void validatedDataIsCachedUntilReset() {
		assertEquals("a &quot;b&quot;", Resource.validateData("a \"b\"", Resource.VALIDATION_ATTRIBUTE));
		assertEquals("a<br />b", Resource.validateData("a\nb", Resource.VALIDATION_NEWLINE));
		assertEquals("&lt;b&gt;", Resource.validateData("<b>", Resource.VALIDATION_TAG));
		assertEquals("a+b", Resource.validateData("a b", Resource.VALIDATION_URLATTRIBUTE));
		// An unknown mode such as 99 returns the text unchanged.
		assertEquals("<b>", Resource.validateData("<b>", 99));

		Item item = new Item();
		Integer key = Resource.generateValidationKey("<b>", Resource.VALIDATION_TAG);
		assertFalse(item.containsValidationKey(key));
		item.setValidateData(key, Resource.validateData("<b>", Resource.VALIDATION_TAG));
		assertTrue(item.containsValidationKey(key));
		assertEquals("&lt;b&gt;", item.getValidateData(key));
		// resetValidateData empties the cache and also calls the subclass's resetData, as
		// item.reset shows.
		item.resetValidateData();
		assertFalse(item.containsValidationKey(key));
		assertTrue(item.reset);
	}
}
