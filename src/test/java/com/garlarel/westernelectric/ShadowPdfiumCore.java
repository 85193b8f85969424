/*
 * A Robolectric shadow that stands in for PdfiumCore.newDocument. Each call adds the given bytes
 * to a shared static list and then throws IOException, so tests can check what the app passed to
 * the PDF renderer.
 */
package com.garlarel.westernelectric;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** pdfium without its native library: keeps the document bytes it is given, then fails to open them. */
@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class ShadowPdfiumCore {
    /**
     * This list is static and shared by every test. Test classes must clear it before each test,
     * and it is synchronized because the app may open documents from another thread.
     */
    static final List<byte[]> opened = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected PdfDocument newDocument(byte[] data, String password) throws IOException {
        // The bytes are recorded before the throw, so the list still shows what reached pdfium
        // even though the open fails.
        opened.add(data);
        throw new IOException("pdfium's native library is not available");
    }
}
