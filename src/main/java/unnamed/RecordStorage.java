/*
 * Keeps byte payloads in one MIDP record store, each record tagged by a leading key byte taken
 * from the int id. writeRecord opens the store, creating it if needed, then overwrites the record
 * whose first byte matches or adds a new one. readRecordBytes finds the record the same way and
 * strips the key byte. Lookups scan record ids 1 up to getNumRecords(), skipping ids that fail.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {
	private String storeName;
	private RecordStore store = null;

	public RecordStorage() {
		storeName = null;
		store = null;
	}

	public final void setStoreName(String name) {
		storeName = name;
		store = null;
	}

	public final boolean saveRecord(int id, DataStream stream) {
		return writeRecord(id, stream.buffer);
	}

	/**
	 * Returns null when no record carries this id.
	 */
	public final DataStream loadRecord(int id) {
		byte[] bytes = readRecordBytes(id);
		DataStream stream = null;
		if (bytes != null) {
			stream = new DataStream();
			stream.setBuffer(bytes);
		}

		return stream;
	}

	/**
	 * Opens only an existing store, so a missing store reports false without creating one.
	 */
	public final boolean hasRecord(int id) {
		if (openExistingStore()) {
			openStore();
			int recordIndex = findRecordIndex((byte) id);
			if (recordIndex != -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only the low 8 bits of id are stored, so ids 1 and 257 share a record; an empty payload
	 * still gives a one-byte record.
	 */
	public final boolean writeRecord(int id, byte[] payload) {
		if (!openExistingStore()) {
			openStore();
		}

		// Reached as false when the store could be neither opened nor created.
		if (!openExistingStore()) {
			return false;
		}

		byte[] record = new byte[payload.length + 1];
		record[0] = (byte) id;

		for (int index = 0; index < payload.length; index++) {
			record[index + 1] = payload[index];
		}

		int recordIndex = findRecordIndex((byte) id);
		if (recordIndex != -1) {
			try {
				store.setRecord(recordIndex, record, 0, record.length);
			} catch (RecordStoreNotOpenException notOpen) {
				return false;
			} catch (RecordStoreException failed) {
				return false;
			}
		} else {
			try {
				store.addRecord(record, 0, record.length);
			} catch (RecordStoreNotOpenException notOpen) {
				return false;
			} catch (RecordStoreException failed) {
				return false;
			}
		}

		return true;
	}

	private byte[] readRecordBytes(int id) {
		if (!hasRecord(id)) {
			return null;
		}

		try {
			int count = store.getNumRecords();
			int baseId = 1;

			for (int offset = 0; offset < count; offset++) {
				try {
					int size = store.getRecordSize(baseId + offset);
					// Empty records are skipped, since they hold no key byte.
					if (size > 0) {
						byte[] buffer = new byte[size];
						store.getRecord(baseId + offset, buffer, 0);
						if (buffer[0] == id) {
							// Drops the key byte; a one-byte record yields an empty array.
							byte[] trimmed = new byte[buffer.length - 1];
							for (int index = 0; index < trimmed.length; index++) {
								trimmed[index] = buffer[index + 1];
							}

							return trimmed;
						}
					}
				} catch (RecordStoreNotOpenException notOpen) {
				} catch (InvalidRecordIDException invalid) {
				} catch (RecordStoreException failed) {
				}
			}
		} catch (RecordStoreNotOpenException notOpen) {
			return null;
		}

		return null;
	}

	private void openStore() {
		if (store == null) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
			} catch (RecordStoreException failed) {
			}
		}
	}

	/**
	 * Also clears storeName, so setStoreName must be called again before the next read or write.
	 */
	public final void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
				store = null;
				storeName = null;
			} catch (RecordStoreException failed) {
			}
		}
	}

	private boolean openExistingStore() {
		if (store != null) {
			return true;
		}
		try {
			store = RecordStore.openRecordStore(storeName, false);
			if (store != null) {
				return true;
			}
		} catch (RecordStoreException failed) {
		}

		return false;
	}

	private int findRecordIndex(byte key) {
		try {
			int count = store.getNumRecords();
			int baseId = 1;

			for (int offset = 0; offset < count; offset++) {
				try {
					int size = store.getRecordSize(baseId + offset);
					if (size > 0) {
						byte[] buffer = new byte[size];
						store.getRecord(baseId + offset, buffer, 0);
						if (buffer[0] == key) {
							return baseId + offset;
						}
					}
				} catch (RecordStoreNotOpenException notOpen) {
				} catch (InvalidRecordIDException invalid) {
				} catch (RecordStoreException failed) {
				}
			}
		} catch (RecordStoreNotOpenException notOpen) {
			return -1;
		}

		return -1;
	}
}
