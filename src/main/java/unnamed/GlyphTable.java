/*
 * Loads 31 SaveRecord entries in order from the bundled /res/resdata.data stream, and getGlyph
 * returns the entry at char code 0–30, null otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class GlyphTable {
	private SaveRecord[] glyphs;

	public GlyphTable() {
		
		this.glyphs = new SaveRecord[31];
		DataStream stream = null;
		try {
			InputStream resource = this.getClass().getResourceAsStream("/res/resdata.data");
			stream = new DataStream(resource, 9392);
			resource.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		int i;
		for(i = 0; i < this.glyphs.length; ++i) {
			this.glyphs[i] = new SaveRecord();
			this.glyphs[i].load(stream);
		}
	}

	public final SaveRecord getGlyph(char c) {
		if((c >= 0) && (c < 31)) {
			return this.glyphs[((int)c)];
		}

		return null;
	}
}
