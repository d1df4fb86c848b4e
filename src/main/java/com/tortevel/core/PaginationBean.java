/*
 * Builds the list of page links for a pager over totalPage pages, numbered from 0. The constructor
 * fixes the window size and its two half-widths. generatePageList picks a window of at most
 * pageSetLimit page indices around the current page and wraps it in negative marker codes for
 * first/previous and next/last. Callers can tell markers from real indices because indices are
 * never negative. getPrevious and getNext jump by a whole window, clamped to the first and last
 * page.
 */
package com.tortevel.core;

import java.util.ArrayList;

public class PaginationBean {
	
	/**
	 * Negative codes that generatePageList places beside real page indices; NO_PAGE only fills
	 * empty window slots and is stripped before output.
	 */
	public static final int NO_PAGE	= -1;
	public static final int GO_FIRST	= -5;
	public static final int GO_LAST	= -4;
	public static final int GO_PREVIOUS	= -3;
	public static final int GO_NEXT	= -2;
	
	int totalPage = 0;
	int currentPage = 0;
	int pageSetLimit = 10;
	
	int centerIndexLeft = 0;
	int centerIndexRight = 0;

	public PaginationBean(int totalPage, int pageSetLimit) {
		this.totalPage = totalPage;
		this.pageSetLimit = pageSetLimit;
		
		// set centerIndex
		centerIndexLeft = (int)Math.floor((double)pageSetLimit/2);
		// With pageSetLimit 10 both halves are 5; with 7, left is 3 and right is 4.
		centerIndexRight= (int)Math.ceil((double)pageSetLimit/2);
	}
	
	/**
	 * currentPage is 0-based. With 20 pages, limit 10 and currentPage 7, the result is GO_FIRST,
	 * GO_PREVIOUS, pages 3..12, GO_NEXT, GO_LAST.
	 */
	public int[] generatePageList(int currentPage) {
		
		ArrayList ar = new ArrayList();
		int actualCurrentPage = currentPage + 1;
		
		// First/previous appear once the 1-based page passes the left half-width, that is from
		// index centerIndexLeft onward.
		if (actualCurrentPage > centerIndexLeft) {
			ar.add(Integer.valueOf(GO_FIRST));
			ar.add(Integer.valueOf(GO_PREVIOUS));
		}
		
		int[] pageWindow = new int[pageSetLimit];
		
		// FIRST, prepare the filler
		for (int i=0; i<pageWindow.length; i++) {
			// make default
			pageWindow[i] = NO_PAGE;
		}
		
		// All pages fit, so the window is 0..totalPage-1 and the other slots stay NO_PAGE.
		if (totalPage <= pageSetLimit) {
			for (int i=0; i<pageSetLimit; i++) {
				if ((i+1) <= totalPage) {
					pageWindow[i] = i;
				} else {
					pageWindow[i] = NO_PAGE;
				}
			}
		} else {
			// kasus total page > set limit
			
			
			// kasus current page berada diantara 0 - centerIndexLeft - 1
			if (actualCurrentPage <= centerIndexLeft) {
				// fill from beginning
				int shiftStart = 0;
				// When totalPage exceeds pageSetLimit, the three ranges of actualCurrentPage cover
				// every value without overlap, so exactly one branch fills the window. Near the
				// start, it holds pages 0..pageSetLimit-1.
				for (int i=0; i<pageSetLimit; i++) {
					int currentVal = shiftStart + i + 1;
					if (currentVal > 0 && currentVal <= totalPage) {
						pageWindow[i] = currentVal - 1;
					} else {
						pageWindow[i] = NO_PAGE;
					}
				}
			}
			
			// kasus current page berada diantara centerIndexLeft - maxPage - centerIndexRight
			if (actualCurrentPage > centerIndexLeft && actualCurrentPage < totalPage -  centerIndexRight) {
				// fill from current page
				int shiftStart = currentPage - (centerIndexLeft) + 1;
				// The window starts centerIndexLeft slots before the current page; for currentPage
				// 7 and left 5, shiftStart is 3 and pages 3..12 follow.
				for (int i=0; i<pageSetLimit; i++) {
					int currentVal = shiftStart + i + 1;
					if (currentVal > 0 && currentVal <= totalPage) {
						pageWindow[i] = currentVal - 1;
					} else {
						pageWindow[i] = NO_PAGE;
					}
				}
			}
			
			// kasus current page berada diantara totalPage - centerIndexRight - totalPage
			if (actualCurrentPage >= totalPage -  centerIndexRight) {
				// fill from end
				int shiftStart = (totalPage - 1) - pageSetLimit + 1;
				// The window ends on the last page; with 20 pages and limit 10, shiftStart is 10
				// and pages 10..19 follow.
				for (int i=0; i<pageSetLimit; i++) {
					int currentVal = shiftStart + i + 1;
					if (currentVal > 0 && currentVal <= totalPage) {
						pageWindow[i] = currentVal - 1;
					} else {
						pageWindow[i] = NO_PAGE;
					}
				}
			}
			
		}
		
		// hilangkan NO PAGE
		for (int i=0; i<pageWindow.length; i++) {
			if (pageWindow[i] != NO_PAGE) {
				ar.add(Integer.valueOf(pageWindow[i]));
			}
		}
		
		// Next/last are left off exactly when the window is anchored to the end.
		if (actualCurrentPage < totalPage -  centerIndexRight) {
			ar.add(Integer.valueOf(GO_NEXT));
			ar.add(Integer.valueOf(GO_LAST));
		}

		int[] output = new int[ar.size()];
		for (int i=0; i<output.length; i++) {
			output[i] = ((Integer)ar.get(i)).intValue();
		}
		
		return output;
	}
	
	public int getFirst() {
		return 0;
	}
	
	public int getLast() {
		return totalPage - 1;
	}
	
	public int getPrevious(int currentPage) {
		// Steps back a whole window; from 12 with limit 10 it gives 2, and from 10 it falls back
		// to page 0.
		if (currentPage-pageSetLimit > 0) {
			return currentPage-pageSetLimit;
		} else {
			return getFirst();
		}
	}

	public int getNext(int currentPage) {
		// From 12 with limit 10 and 20 pages, 22 is out of range, so it gives the last page, 19.
		if (currentPage+pageSetLimit < totalPage) {
			return currentPage+pageSetLimit;
		} else {
			return getLast();
		}
	}
}
