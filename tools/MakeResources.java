// Makes the game's resources (src/main/resources/res) from their plain-text sources
// (src/main/resources-src). Run from the repository root:  java tools/MakeResources.java
//   sheets.txt                      -> res/resdata.data (31 frame tables) and res/<name>.png
//   strings/<lang>.txt, menu-<lang>.txt -> res/<lang>.data (307 string arrays, ISO-8859-1)
//   the tunes below                 -> res/<name>.mid
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;
import javax.sound.midi.*;

public class MakeResources {
    /**
     * Both paths are relative, so the tool has to run from the repository root.
     */
    static final Path SRC = Paths.get("src/main/resources-src"), OUT = Paths.get("src/main/resources/res");
    /**
     * SHEETS and STRINGS are exact counts. SHEET_BYTES and the LANG_BYTES entries are upper
     * limits: larger output stops the build, and smaller output is written as it is.
     */
    static final int SHEETS = 31, SHEET_BYTES = 9392, STRINGS = 307;
    static final String[] LANGS = {"en", "fr", "pt", "es"};
    static final int[] LANG_BYTES = {11440, 13152, 12784, 12672}; // what StringTable reads

    // name, General MIDI program, tempo (beats a minute), notes "pitch/sixteenths" (pitch 0 = rest)
    static final String[][] TUNES = {
        {"menu", "0", "132", "60/2 64/2 67/2 72/2 67/2 64/2 60/4 62/2 65/2 69/2 74/2 69/2 65/2 62/4 "
                + "64/2 67/2 71/2 76/2 74/2 71/2 67/2 65/2 64/4 67/4 72/8"},
        {"getready", "80", "120", "67/2 0/2 67/2 0/2 67/2 0/2 79/6"},
        {"lose", "0", "100", "67/3 66/3 65/3 64/3 63/4 62/4 60/10"},
        {"champion", "56", "140", "60/2 60/1 60/1 67/4 64/2 67/2 72/4 0/2 72/2 76/2 79/2 84/10"},
        {"victory", "56", "150", "72/2 76/2 79/2 84/6 79/2 84/8"},
        {"fx07", "115", "240", "84/2"},
        {"pickup", "9", "240", "84/1 88/1 91/1 96/2"},
    };

    public static void main(String[] args) throws Exception {
        // Set before any image or font work, so fonts can be measured and PNGs drawn without a
        // display.
        System.setProperty("java.awt.headless", "true");
        Files.createDirectories(OUT);
        makeSheets();
        // Each language is paired by index with its byte limit, so LANGS and LANG_BYTES must stay
        // the same length and order.
        for (int i = 0; i < LANGS.length; i++) makeStrings(LANGS[i], LANG_BYTES[i]);
        for (String[] t : TUNES) makeTune(t[0], Integer.parseInt(t[1]), Integer.parseInt(t[2]), t[3]);
    }

    /**
     * Returns rather than throws, so callers write "throw fail(...)". The message starts with the
     * location, for example "sheets.txt:12: ...".
     */
    static RuntimeException fail(String where, String what) {
        return new IllegalArgumentException(where + ": " + what);
    }

    static List<String> lines(Path p) throws IOException {
        return Files.readAllLines(p, StandardCharsets.UTF_8);
    }

    // ---- sheets ---------------------------------------------------------------------------
    static final class Sheet {
        /**
         * Layout 0 places frames side by side and any other value stacks them. The colour is
         * opaque. Cell and rotation are used only by font sheets.
         */
        String name; int layout; Color colour; Font font; int cell, rotation;
        /**
         * A frame line repeated with *n adds the same array object n times.
         */
        List<int[]> frames = new ArrayList<>();   // x, y, w, h, hx, hy
        List<Character> chars = new ArrayList<>(); // font sheets: one character a frame
    }

    static void makeSheets() throws IOException {
        List<Sheet> sheets = new ArrayList<>();
        Path file = SRC.resolve("sheets.txt");
        int n = 0;
        for (String raw : lines(file)) {
            // n counts every line, including blanks and comments, so the reported position matches
            // the file.
            String where = file + ":" + (++n), line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+");
            if (f[0].equals("sheet") || f[0].equals("font")) {
                // Each id must equal the number of sheets read so far, which rules out gaps,
                // duplicates and reordering.
                if (Integer.parseInt(f[1]) != sheets.size()) throw fail(where, "sheet ids must run 0..30 in order");
                Sheet s = new Sheet();
                s.name = f[2];
                s.layout = Integer.parseInt(f[3]);
                s.colour = new Color(Integer.parseInt(f[4], 16));
                if (f[0].equals("font")) {
                    // Font header fields: family with '_' for spaces, "bold" or any other word for
                    // plain, point size, cell height, rotation, then character ranges.
                    int style = f[6].equals("bold") ? Font.BOLD : Font.PLAIN;
                    s.font = new Font(f[5].replace('_', ' '), style, Integer.parseInt(f[7]));
                    s.cell = Integer.parseInt(f[8]);
                    s.rotation = Integer.parseInt(f[9]);
                    for (int i = 10; i < f.length; i++) {
                        String[] r = f[i].split("-");
                        // "65-90" adds codes 65 through 90, and a lone "48" gives lo = hi = 48.
                        int lo = Integer.parseInt(r[0]), hi = Integer.parseInt(r[r.length - 1]);
                        for (int c = lo; c <= hi; c++) s.chars.add((char) c);
                    }
                    // Font frames are computed immediately, so any frame lines that follow are
                    // appended after the glyph frames.
                    fontFrames(s);
                }
                sheets.add(s);
            } else {
                if (sheets.isEmpty()) throw fail(where, "frame before any sheet");
                int times = 1, k = f.length;
                // A trailing "*3" is removed from the field count and repeats the frame three
                // times.
                if (f[k - 1].startsWith("*")) times = Integer.parseInt(f[--k].substring(1));
                if (k != 4 && k != 6) throw fail(where, "a frame is x y w h [hx hy] [*n]");
                int[] v = new int[6];
                for (int i = 0; i < k; i++) v[i] = Integer.parseInt(f[i]);
                // Without a hotspot the centre is used, by integer division: w=10, h=7 gives 5, 3.
                if (k == 4) { v[4] = v[2] / 2; v[5] = v[3] / 2; }
                // Every value is stored as an unsigned 16-bit short.
                for (int x : v) if (x < 0 || x > 0xFFFF) throw fail(where, "values are 0..65535 (chars)");
                for (int i = 0; i < times; i++) sheets.get(sheets.size() - 1).frames.add(v);
            }
        }
        if (sheets.size() != SHEETS) throw fail(file.toString(), "needs " + SHEETS + " sheets, has " + sheets.size());

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Sheet s : sheets) {
            if (s.frames.isEmpty()) throw fail(s.name, "no frames");
            byte[] name = s.name.getBytes(StandardCharsets.ISO_8859_1);
            // Record layout: tag 5, a 4-byte big-endian name length and the ISO-8859-1 name; tag 8
            // and the layout short; then six tag-7 arrays.
            data.write(5);
            for (int sh = 24; sh >= 0; sh -= 8) data.write(name.length >> sh);
            data.write(name);
            data.write(8);
            writeShort(data, s.layout);
            // Columns are written one after another: every x, then every y, and so on through hy,
            // each column preceded by the frame count.
            for (int a = 0; a < 6; a++) {
                data.write(7);
                writeShort(data, s.frames.size());
                for (int[] fr : s.frames) writeShort(data, fr[a]);
            }
            // Each PNG is written as its sheet is encoded, so PNGs can exist even if the size
            // check below fails.
            ImageIO.write(paint(s), "png", OUT.resolve(s.name + ".png").toFile());
        }
        if (data.size() > SHEET_BYTES) throw fail("resdata.data", data.size() + " bytes, GlyphTable reads " + SHEET_BYTES);
        Files.write(OUT.resolve("resdata.data"), data.toByteArray());
        System.out.println("resdata.data: " + data.size() + " of " + SHEET_BYTES + " bytes, " + sheets.size() + " sheets");
    }

    static void writeShort(ByteArrayOutputStream out, int v) {
        // Big-endian. write(int) keeps only the low byte, so 0x1234 becomes 0x12, 0x34.
        out.write(v >> 8);
        out.write(v);
    }

    // A font sheet's frames: the advance of each character (+1 for the shadow) by the cell height,
    // turned a quarter for the fonts written along y.
    static void fontFrames(Sheet s) {
        FontMetrics fm = metrics(s.font);
        for (char c : s.chars) {
            // The extra pixel leaves room for the shadow drawn one pixel to the right.
            int adv = fm.charWidth(c) + 1;
            // Any nonzero rotation swaps the sides. A width of 7 with a cell of 12 gives 8x12
            // unrotated, or 12x8 rotated.
            int w = s.rotation == 0 ? adv : s.cell, h = s.rotation == 0 ? s.cell : adv;
            s.frames.add(new int[] {0, 0, w, h, w / 2, h / 2});
        }
    }

    // Frames side by side (layout 0) or stacked (layout 1); plain frames are filled with the sheet's
    // colour, font frames get their glyph (white-ish, with a dark shadow), the rest stays transparent.
    static BufferedImage paint(Sheet s) {
        int w = 0, h = 0;
        for (int[] f : s.frames) {
            // Side by side, widths add and the tallest frame sets the height. Stacked, the reverse
            // applies.
            w = s.layout == 0 ? w + f[2] : Math.max(w, f[2]);
            h = s.layout == 0 ? Math.max(h, f[3]) : h + f[3];
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        int at = 0;
        for (int i = 0; i < s.frames.size(); i++) {
            int[] f = s.frames.get(i);
            int x = s.layout == 0 ? at : 0, y = s.layout == 0 ? 0 : at;
            // The offset advances by the frame's own size, so each frame starts where the previous
            // one ended.
            at += s.layout == 0 ? f[2] : f[3];
            if (s.font == null) {
                g.setColor(s.colour);
                g.fillRect(x, y, f[2], f[3]);
            } else {
                BufferedImage glyph = glyph(s, s.chars.get(i));
                for (int gy = 0; gy < glyph.getHeight(); gy++)
                    for (int gx = 0; gx < glyph.getWidth(); gx++) {
                        // Rotation 90 sends glyph pixel (gx, gy) to (H-1-gy, gx), a clockwise
                        // quarter turn. Rotation 270 sends it to (gy, W-1-gx). For an 8x12 glyph
                        // at 90, (0,0) lands at (11,0) in a 12-wide frame.
                        int px = s.rotation == 90 ? glyph.getHeight() - 1 - gy : s.rotation == 270 ? gy : gx;
                        int py = s.rotation == 90 ? gx : s.rotation == 270 ? glyph.getWidth() - 1 - gx : gy;
                        // Copies ARGB directly, alpha included, so transparent glyph pixels stay
                        // transparent.
                        img.setRGB(x + px, y + py, glyph.getRGB(gx, gy));
                    }
            }
        }
        g.dispose();
        return img;
    }

    static FontMetrics metrics(Font font) {
        // A throwaway 1x1 image provides a Graphics, so measuring fonts needs no window.
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
    }

    static BufferedImage glyph(Sheet s, char c) {
        FontMetrics fm = metrics(s.font);
        BufferedImage img = new BufferedImage(fm.charWidth(c) + 1, s.cell, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(s.font);
        // The baseline sits descent pixels above the cell bottom, so descenders end at the edge.
        // The shadow is drawn first, so the coloured glyph lies on top of it.
        int base = s.cell - fm.getDescent();
        g.setColor(new Color(0, 0, 0, 200));
        g.drawString(String.valueOf(c), 1, base + 1);
        g.setColor(s.colour);
        g.drawString(String.valueOf(c), 0, base);
        g.dispose();
        return img;
    }

    // ---- strings --------------------------------------------------------------------------
    // <id>=<text>: elements split by '|', "\n" a new line, "\s" a space; '#' lines are comments.
    static void makeStrings(String lang, int limit) throws IOException {
        String[][] table = new String[STRINGS][];
        // The base file is read first, then the menu file. Either may be absent, and they share
        // one id space, so an id used in both is rejected as a duplicate.
        for (String prefix : new String[] {"", "menu-"}) {
            Path file = SRC.resolve("strings/" + prefix + lang + ".txt");
            if (!Files.exists(file)) continue;
            int n = 0;
            for (String line : lines(file)) {
                String where = file + ":" + (++n);
                // Unlike sheets.txt, a comment here must have '#' in the first column.
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                // A result below 1 covers both a missing '=' (-1) and an empty id (0).
                if (eq < 1) throw fail(where, "expected <id>=<text>");
                int id = Integer.parseInt(line.substring(0, eq).trim());
                if (id < 0 || id >= STRINGS) throw fail(where, "id " + id + " is not 0.." + (STRINGS - 1));
                if (table[id] != null) throw fail(where, "id " + id + " is defined twice");
                // The split limit -1 keeps trailing empty elements, so "Play|" gives {"Play", ""}
                // and then fails the empty check below.
                table[id] = line.substring(eq + 1).replace("\\n", "\n").replace("\\s", " ").split("\\|", -1);
                for (String e : table[id]) {
                    if (e.isEmpty()) throw fail(where, "empty element (the game would read it as null)");
                    // Checked because the encoding below could not represent these characters.
                    for (char ch : e.toCharArray())
                        if (ch > 0xFF) throw fail(where, "'" + ch + "' is not ISO-8859-1");
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int used = 0;
        for (String[] entry : table) {
            if (entry == null) entry = new String[] {""}; // an id nothing uses: one empty string
            else used++;
            // Record layout: tag 6, element count, then a length short and bytes for each element.
            // An unused id costs 5 bytes: tag, count 1, length 0.
            out.write(6);
            writeShort(out, entry.length);
            for (String e : entry) {
                byte[] b = e.getBytes(StandardCharsets.ISO_8859_1);
                writeShort(out, b.length);
                out.write(b);
            }
        }
        if (out.size() > limit) throw fail(lang + ".data", out.size() + " bytes, StringTable reads " + limit);
        Files.write(OUT.resolve(lang + ".data"), out.toByteArray());
        System.out.println(lang + ".data: " + out.size() + " of " + limit + " bytes, " + used + " ids defined");
    }

    // ---- sounds ---------------------------------------------------------------------------
    static void makeTune(String name, int program, int bpm, String notes) throws Exception {
        // Four ticks per quarter note makes each note length in the source a tick count.
        Sequence seq = new Sequence(Sequence.PPQ, 4); // a tick is a sixteenth
        Track track = seq.createTrack();
        // For example, 120 bpm gives 500000 µs, which is written as the set-tempo bytes 07 A1 20.
        int usPerBeat = 60000000 / bpm;
        track.add(new MidiEvent(new MetaMessage(0x51, new byte[] {
            (byte) (usPerBeat >> 16), (byte) (usPerBeat >> 8), (byte) usPerBeat}, 3), 0));
        // Channel 0 takes its instrument at tick 0, before any note.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, program, 0), 0));
        long tick = 0;
        for (String note : notes.trim().split("\\s+")) {
            String[] p = note.split("/");
            int pitch = Integer.parseInt(p[0]), len = Integer.parseInt(p[1]);
            // Pitch 0 only moves time forward. "67/2 0/2" turns 67 on at tick 0 and off at tick 2,
            // and the next note starts at tick 4.
            if (pitch > 0) {
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, pitch, 100), tick));
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, pitch, 0), tick + len));
            }
            tick += len;
        }
        // File type 0: the single track holds tempo, program and notes.
        MidiSystem.write(seq, 0, OUT.resolve(name + ".mid").toFile());
    }
}
