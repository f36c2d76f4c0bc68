// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a font with its current size.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Font {
    final PDFont font;
    float size = 12f;
    private final Map<Integer, Boolean> glyphs = new HashMap<>();

    public Font(PDF pdf, CoreFont coreFont) {
        font = coreFont == CoreFont.HELVETICA_BOLD ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
    }

    /** Named (CJK) fonts are not shipped: they are drawn with Helvetica. */
    public Font(PDF pdf, String name) {
        this(pdf, CoreFont.HELVETICA);
    }

    /** Loads a TrueType font from the stream and embeds the glyphs used. */
    public Font(PDF pdf, InputStream in, boolean embed) throws IOException {
        if (in == null) throw new IOException("font stream is null");
        try {
            font = PDType0Font.load(pdf.doc, in, true);
        } finally {
            in.close();
        }
    }

    public void setSize(float size) {
        this.size = size;
    }

    boolean has(int cp) {
        Boolean b = glyphs.get(cp);
        if (b == null) {
            try {
                font.encode(new String(Character.toChars(cp)));
                b = true;
            } catch (Exception e) {
                b = false;
            }
            glyphs.put(cp, b);
        }
        return b;
    }

    /** A piece of text drawn with one font and size. */
    static final class Run {
        final Font font;
        final float size;
        final String text;
        final float width;

        Run(Font font, float size, String text) throws IOException {
            this.font = font;
            this.size = size;
            this.text = text;
            width = font.font.getStringWidth(text) / 1000f * size;
        }
    }

    /** Splits text into runs of font f (size fs) and, for what f cannot show, fallback fb (size fbs). */
    static List<Run> runs(Font f, float fs, Font fb, float fbs, String text) {
        List<Run> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        Font cur = null;
        try {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                i += Character.charCount(cp);
                if (Character.isWhitespace(cp) || Character.isISOControl(cp)) cp = ' ';
                Font use = f != null && f.has(cp) ? f : fb != null && fb.has(cp) ? fb : null;
                if (use == null) {
                    cp = '?';
                    use = f != null && (fb == null || f.has(cp)) ? f : fb;
                    if (use == null) break;
                }
                if (use != cur && sb.length() > 0) {
                    out.add(new Run(cur, cur == f ? fs : fbs, sb.toString()));
                    sb.setLength(0);
                }
                cur = use;
                sb.appendCodePoint(cp);
            }
            if (sb.length() > 0) out.add(new Run(cur, cur == f ? fs : fbs, sb.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    static float width(List<Run> runs) {
        float w = 0;
        for (Run r : runs) w += r.width;
        return w;
    }

    static float height(List<Run> runs) {
        float h = 0;
        for (Run r : runs) h = Math.max(h, r.size);
        return h;
    }

    /** Shows the runs with their baseline at PDF coordinates (x, y). */
    static void show(PDPageContentStream cs, List<Run> runs, float x, float y, int color) throws IOException {
        if (runs.isEmpty()) return;
        Page.fill(cs, color);
        cs.beginText();
        cs.newLineAtOffset(x, y);
        float prev = 0;
        for (Run r : runs) {
            if (prev != 0) cs.newLineAtOffset(prev, 0);
            cs.setFont(r.font.font, r.size);
            cs.showText(r.text);
            prev = r.width;
        }
        cs.endText();
    }
}
