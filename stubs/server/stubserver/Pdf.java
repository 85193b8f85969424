// Stand-in for the backend's report writer: lays out a title and lines of text as a PDF with
// PDFBox. The standard PDF fonts hold no Chinese, so text outside ASCII is left out.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pdf {
    private static final float MARGIN = 50, LEADING = 15;

    private Pdf() {
    }

    /** An A4 document: the title, then one line per entry, on as many pages as needed. */
    static byte[] make(String title, List<String> lines) {
        try (PDDocument doc = new PDDocument()) {
            PDPageContentStream cs = null;
            float y = 0;
            List<String> all = new ArrayList<>();
            all.add(title);
            all.addAll(lines);
            for (int i = 0; i < all.size(); i++) {
                if (cs == null || y < MARGIN) {
                    if (cs != null) {
                        cs.endText();
                        cs.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    cs.beginText();
                    y = page.getMediaBox().getHeight() - MARGIN;
                    cs.newLineAtOffset(MARGIN, y);
                }
                cs.setFont(i == 0 ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, i == 0 ? 16 : 10);
                cs.showText(ascii(all.get(i)));
                cs.newLineAtOffset(0, -LEADING);
                y -= LEADING;
            }
            cs.endText();
            cs.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "key: value" for each plain member of o. */
    static List<String> fields(JsonObject o) {
        List<String> r = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                r.add(e.getKey() + ": " + e.getValue().getAsString());
            }
        }
        return r;
    }

    /** Printable ASCII only; text with none left becomes "-". */
    static String ascii(String s) {
        String r = s.replaceAll("[^\\x20-\\x7E]", "").replaceAll(" {2,}", " ").trim();
        return r.isEmpty() ? "-" : r;
    }
}
