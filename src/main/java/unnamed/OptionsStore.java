/*
 * Holds the game options and stores them as record 1 of a named record store. load reads that
 * record, and when it is missing or its header is not 14 it restores the defaults and saves them
 * at once. writeTo and readFrom must list the fields in the same order and with the same types.
 */
package unnamed;

public final class OptionsStore {
	public int slot;
	public int speed;
	public int cursorIndex;
	public boolean soundOn;
	public int choice;
	public boolean duelShooterEnabled;
	// true while the tutorial is to run in the next match; its last step sets it false
	public boolean tutorialActive;
	public boolean shooterEnabled;
	public boolean vibrateOn;
	public boolean invertControls;
	/**
	 * confirmed and exitRequested are neither saved nor loaded, and resetDefaults leaves them
	 * alone.
	 */
	public boolean confirmed;
	public boolean exitRequested;

	public final boolean load() {
		RecordStorage store;
		(store = new RecordStorage()).setStoreName("LanredexAirHockeyOptions");
		DataStream data = store.loadRecord(1);
		store.closeStore();
		boolean loaded = false;
		
		if(data != null) loaded = this.readFrom(data);
		if(!loaded) {
			this.resetDefaults();
			this.save();
		}

		// True only when the stored record was read; false means the defaults were just saved.
		return loaded;
	}
	
	public final void resetDefaults() {
		this.cursorIndex = 0;
		this.soundOn = true;
		this.choice = 0;
		this.duelShooterEnabled = false;
		this.tutorialActive = false;
		this.shooterEnabled = true;
		this.vibrateOn = true;
		this.invertControls = false;
		this.slot = 0;
		this.speed = 1;
	}

	public final void save() {
		RecordStorage store;
		(store = new RecordStorage()).setStoreName("LanredexAirHockeyOptions");
		DataStream data = new DataStream();
		this.writeTo(data);
		store.saveRecord(1, data);
		store.closeStore();
	}

	private void writeTo(DataStream data) {
		// Format marker: readFrom rejects a record whose first value is not 14, so changing the
		// fields below needs a new marker.
		data.writeInt(14);
		data.writeInt(this.slot);
		data.writeInt(this.speed);
		data.writeInt(this.cursorIndex);
		data.writeBoolean(this.soundOn);
		data.writeInt(this.choice);
		data.writeBoolean(this.duelShooterEnabled);
		data.writeBoolean(this.tutorialActive);
		data.writeBoolean(this.shooterEnabled);
		data.writeBoolean(this.vibrateOn);
		data.writeBoolean(this.invertControls);
	}

	private boolean readFrom(DataStream data) {
		ReadResult header;
		if((header = data.readValue()).number != 14) {

			return false;
		}
		// Values come back by position, so this order must match writeTo exactly.
		this.slot = data.readValue().number;
		this.speed = data.readValue().number;
		this.cursorIndex = data.readValue().number;
		this.soundOn = data.readValue().flag;
		this.choice = data.readValue().number;
		this.duelShooterEnabled = data.readValue().flag;
		this.tutorialActive = data.readValue().flag;
		this.shooterEnabled = data.readValue().flag;
		this.vibrateOn = data.readValue().flag;
		this.invertControls = data.readValue().flag;
		data.readValue();
		return true;
	}
}
