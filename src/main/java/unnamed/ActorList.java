/*
 * Keeps an ordered list of frame sheets built from save records: add returns each new sheet's
 * index, getSprite looks a sheet up by that index (null when out of range), and load and unload
 * walk every sheet to load or drop its image.
 */
package unnamed;

import java.util.Vector;

public final class ActorList {
	private Vector actors = new Vector();

	public final void load() {
		for(int i = 0; i < this.actors.size(); ++i) {
			FrameSheet sheet;
			(sheet = (FrameSheet)this.actors.elementAt(i)).loadImage();
			try {
				// Pauses briefly between sheets so other threads get time while images load; any
				// exception here is swallowed and loading moves on.
				Thread.sleep(10L);
				Thread.yield();
			} catch(Exception e) {
			}
		}
	}

	public final void unload() {
		for(int i = 0; i < this.actors.size(); ++i) {
			FrameSheet sheet;
			(sheet = (FrameSheet)this.actors.elementAt(i)).unloadImage();
		}
	}

	public final int add(SaveRecord record) {
		FrameSheet sheet;
		(sheet = new FrameSheet()).setFrameSet(record);
		this.actors.addElement(sheet);
		return this.actors.size() - 1;
	}

	public final FrameSheet getSprite(int index) {
		return index >= 0 && index < this.actors.size() ? (FrameSheet)this.actors.elementAt(index) : null;
	}
}
