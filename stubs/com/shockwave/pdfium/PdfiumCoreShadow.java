/*
 * Stand-in for the native part of pdfium-android's PdfiumCore (libjniPdfium and the PDFium
 * libraries, which cannot load on this machine): a Robolectric shadow. A document is read from its
 * file descriptor and its pages are counted from the PDF's page objects (or the page tree's
 * /Count when they sit in compressed object streams); a page renders as a blank white page.
 * Applied for every run in src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
package com.shockwave.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class PdfiumCoreShadow {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Map<Long, Integer> PAGE_COUNTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        Matcher count = COUNT.matcher(text);
        while (count.find()) {
            pages = Math.max(pages, Integer.parseInt(count.group(1)));
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        PAGE_COUNTS.put(handle, pages);
        PdfDocument document = new PdfDocument();
        document.mNativeDocPtr = handle;
        document.parcelFileDescriptor = fd;
        return document;
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        Integer pages = PAGE_COUNTS.get(docPtr);
        return pages == null ? 0 : pages;
    }

    @Implementation
    protected long nativeLoadPage(long docPtr, int pageIndex) {
        Integer pages = PAGE_COUNTS.get(docPtr);
        return pages != null && pageIndex >= 0 && pageIndex < pages ? docPtr * 100000L + pageIndex + 1 : 0;
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi, int startX, int startY,
                                          int drawSizeHor, int drawSizeVer, boolean renderAnnot) {
        if (pagePtr != 0 && bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) {
        PAGE_COUNTS.remove(docPtr);
    }
}
