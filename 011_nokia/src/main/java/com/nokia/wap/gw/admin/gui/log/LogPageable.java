/*
 * Holds the pages of a log printout for the Java print API. paginate splits the row list into
 * LogPrinter pages sized by each page's reported capacity, gives every page the shared header and
 * total page count, and the Pageable methods then serve those pages by index. paginate must run
 * before printing, because the page count stays -1 until then.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.Vector;

public class LogPageable implements Pageable {

	private Vector pages = null;

	/**
	 * -1 until paginate runs; afterwards the number of pages built.
	 */
	private int pageCount = -1;

	private PageFormat pageFormat;

	public LogPageable() {
		pageFormat = new PageFormat();

		pages = new Vector();
	}

	public int getNumberOfPages() {
		return pageCount;
	}

	/**
	 * Every page uses the same default format, whatever n is.
	 */
	public PageFormat getPageFormat(int n) {
		return pageFormat;
	}

	/**
	 * n is the 0-based page index into the list built by paginate.
	 */
	public Printable getPrintable(int n) {
		return (Printable)pages.elementAt(n);
	}

	// Splits the entries in lpText over as many pages as needed
	public void paginate(PageFormat pfIn, String titleDate, String titleTime, String titleText, String[] useArray, int[] w, Vector lpText) {

		// cRow advances by whole page capacities, so the last page takes only the rows that
		// remain.
		int totalRows = lpText.size();

		int cRow = 0; // index in lpText of the first entry of the next page

		LogPrinter firstPage = new LogPrinter();

		int firstPageRows = firstPage.getHeaderTop();

		pages.add(firstPage);

		if (totalRows >= firstPageRows) {
			Vector pageRows = new Vector();

			for (int cEntry = 0; cEntry < firstPageRows; cEntry++) {
				pageRows.addElement(lpText.elementAt(cEntry));
			}

			cRow = firstPageRows;

			firstPage.setRows(useArray, w, pageRows);
		} else {
			firstPage.setRows(useArray, w, lpText);
		}

		// Negative when there are fewer rows than the first page holds, and the loop is then
		// skipped. Example: first capacity 40, later 50, 120 rows: page 1 takes rows 0-39, page 2
		// 40-89, page 3 90-119, then remaining is -20 and the loop ends.
		int remainingRows = totalRows - firstPageRows;

		while (remainingRows > 0) {
			LogPrinter printPage = new LogPrinter();

			int pageCapacity = printPage.getBodyTop();

			Vector pageRows = new Vector();

			int rowsOnPage;

			if (pageCapacity > remainingRows) {
				rowsOnPage = remainingRows;
			} else {
				rowsOnPage = pageCapacity;
			}

			for (int cEntry = 0; cEntry < rowsOnPage; cEntry++) {
				pageRows.addElement(lpText.elementAt(cRow + cEntry));
			}

			printPage.setRows(useArray, w, pageRows);

			remainingRows -= pageCapacity;

			cRow += pageCapacity;

			pages.add(printPage);
		}

		Iterator genericIterator = pages.iterator();

		System.out.println("I received " + lpText.size() + " entries. This resulted in " + pages.size() + " pages.");

		// Headers are set only after all pages exist, because each one needs the total page count.
		pageCount = pages.size();

		while (genericIterator.hasNext()) {
			((LogPrinter)genericIterator.next()).setHeaderInfo(titleDate, titleTime, titleText, pageCount);
		}
	}

}
