/*
 * Tracks one player's 15 counters, name, free flag, state and a weighted score. begin allocates
 * and clears the counters and must precede setValue, getValue, writeTo, readFrom and computeTotal.
 * writeTo and readFrom use the same field order, and readFrom restores total as stored rather than
 * recomputing it.
 */
package unnamed;

public final class Stats {
	/**
	 * One weight per counter slot; slot 1 has weight 0, so its count never adds to total.
	 */
	private static final int[] WEIGHTS = {
		10,
		0,
		20,
		10,
		10,
		30,
		30,
		30,
		10,
		10,
		10,
		20,
		10,
		20,
		20
	};
	public String name;
	public boolean free;
	public int total;
	public int state;
	private int[] values;

	public Stats() {
		values = null;
		name = "";
		total = 0;
	}

	public final void begin(String playerName) {
		values = new int[17 - 2];
		for (int slot = 0; slot < 17 - 2; slot++) {
			values[slot] = 0;
		}

		free = true;
		state = 0;
		name = playerName;
	}

	public final boolean setFree(boolean enable) {
		free = enable;
		return free;
	}

	public final int setState(int value) {
		state = value;
		return state;
	}

	/**
	 * Indices 0 to 14 map to the first string of successive table entries; any other index gives
	 * null.
	 */
	public static final String getLabel(int index) {
		StringTable table = GameManager.getInstance().strings;
		switch (index) {
			case 0:
				return table.getStrings('\u00dd')[0];

			case 1:
				return table.getStrings('\u00de')[0];

			case 2:
				return table.getStrings('\u00df')[0];

			case 3:
				return table.getStrings('\u00e0')[0];

			case 4:
				return table.getStrings('\u00e1')[0];

			case 5:
				return table.getStrings('\u00e2')[0];

			case 6:
				return table.getStrings('\u00e3')[0];

			case 7:
				return table.getStrings('\u00e4')[0];

			case 8:
				return table.getStrings('\u00e5')[0];

			case 9:
				return table.getStrings('\u00e6')[0];

			case 10:
				return table.getStrings('\u00e7')[0];

			case 11:
				return table.getStrings('\u00e8')[0];

			case 12:
				return table.getStrings('\u00e9')[0];

			case 13:
				return table.getStrings('\u00ea')[0];

			case 14:
				return table.getStrings('\u00eb')[0];
		}

		return null;
	}

	public final int setValue(int index, int newValue) {
		values[index] = newValue;
		return newValue;
	}

	public final int getValue(int index) {
		return values[index];
	}

	public final void writeTo(DataStream stream) {
		for (int index = 0; index < 17 - 2; index++) {
			stream.writeInt(values[index]);
		}

		stream.writeInt(total);
		stream.writeString(name);
		stream.writeBoolean(free);
		stream.writeInt(state);
	}

	public final void readFrom(DataStream stream) {
		ReadResult parsed = new ReadResult();
		int index = 0;
		for (index = 0; index < 17 - 2; index++) {
			parsed = stream.readValue();
			values[index] = parsed.number;
		}

		parsed = stream.readValue();
		total = parsed.number;
		parsed = stream.readValue();
		name = parsed.text;
		parsed = stream.readValue();
		free = parsed.flag;
		parsed = stream.readValue();
		state = parsed.number;
	}

	/**
	 * E.g. values[0] = 3 and values[5] = 2, with all others 0, give 3*10 + 2*30 = 90.
	 */
	public final void computeTotal() {
		total = 0;
		for (int index = 0; index < 17 - 2; index++) {
			total += WEIGHTS[index] * values[index];
		}
	}
}
