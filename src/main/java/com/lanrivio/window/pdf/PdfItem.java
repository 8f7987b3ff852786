/*
 * Holds one PDF's file path and its seconds per page.
 */
package com.lanrivio.window.pdf;

public class PdfItem {
	public String filePath;
	public int pageTime;

	public PdfItem() {
	}
}
