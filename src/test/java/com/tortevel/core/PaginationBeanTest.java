/*
 * Fixes by example which zero-based page numbers and GO_* markers generatePageList returns for a
 * current page. It also checks how getPrevious and getNext jump by the window size without leaving
 * the range 0 to pages - 1.
 */
package com.tortevel.core;

import static com.tortevel.core.PaginationBean.GO_FIRST;
import static com.tortevel.core.PaginationBean.GO_LAST;
import static com.tortevel.core.PaginationBean.GO_NEXT;
import static com.tortevel.core.PaginationBean.GO_PREVIOUS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class PaginationBeanTest {

	@Test
	public void middleWindowHasAllMarkers() {
		PaginationBean pagination = new PaginationBean(30, 10);
		// With 30 pages and a window of 10, page 9 gets pages 5 to 14, so four pages come before
		// it and five after.
		assertArrayEquals(new int[] {GO_FIRST, GO_PREVIOUS, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, GO_NEXT, GO_LAST},
				pagination.generatePageList(9));
	}

	@Test
	public void firstAndLastWindows() {
		PaginationBean pagination = new PaginationBean(30, 10);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, GO_NEXT, GO_LAST}, pagination.generatePageList(4));
		assertArrayEquals(new int[] {GO_FIRST, GO_PREVIOUS, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29}, pagination.generatePageList(24));
	}

	@Test
	public void allPagesFitting() {
		assertArrayEquals(new int[] {0, 1, 2, 3}, new PaginationBean(4, 10).generatePageList(0));
		// The markers do not follow the window alone. With 8 pages the window already starts at 0,
		// yet page 6 still gets GO_FIRST and GO_PREVIOUS.
		assertArrayEquals(new int[] {GO_FIRST, GO_PREVIOUS, 0, 1, 2, 3, 4, 5, 6, 7}, new PaginationBean(8, 10).generatePageList(6));
	}

	@Test
	public void previousAndNextClamp() {
		PaginationBean pagination = new PaginationBean(30, 10);
		assertEquals(0, pagination.getFirst());
		assertEquals(29, pagination.getLast());
		// A jump is the window size of 10: 15 goes back to 5 and forward to 25. 7 and 25 stop at
		// the ends, 0 and 29.
		assertEquals(5, pagination.getPrevious(15));
		assertEquals(0, pagination.getPrevious(7));
		assertEquals(25, pagination.getNext(15));
		assertEquals(29, pagination.getNext(25));
		// With 30 pages getLast is 29, and with 0 pages it is -1.
		assertEquals(-1, new PaginationBean(0, 10).getLast());
	}
}
