/*
 * Holds a growable byte array that is both written and read as a stream of tagged values, each
 * starting with a one-byte tag. readValue consumes one value at readPos and fills the matching
 * field of a fresh ReadResult. writeInt, writeBoolean and writeString append tags 2, 3 and 5 at
 * limit through writeByte, which grows the array 16 bytes at a time. The read and write cursors
 * are separate, and limit is both the write end and the read bound. Multi-byte numbers are
 * big-endian.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataStream {
    /**
     * Backing array, exposed directly; grow and setBuffer replace it, so a reference taken earlier
     * stops seeing later writes.
     */
    public byte[] buffer;

    /**
     * End of valid data: the next write index and the bound every read checks against.
     */
    private int limit;

    private int capacity;

    /**
     * Index of the next byte readValue consumes; only readValue moves it.
     */
    private int readPos;

    /**
     * Starts with 16 bytes of room and limit 0, so readValue returns empty results until something
     * is written.
     */
    public DataStream() {
        this.buffer = new byte[16];
        this.limit = 0;
        this.capacity = 16;
        this.readPos = 0;
    }

    /**
     * Allocates exactly size bytes and marks all of them readable. The loop stops once size bytes
     * are in or read returns 0 or -1, and an IOException is swallowed. Either way limit stays
     * size, so unfilled bytes remain zero and read back as tag 0, which falls to the default case.
     */
    public DataStream(InputStream stream, int size) {
        this.buffer = new byte[size];
        this.limit = size;
        this.capacity = size;
        this.readPos = 0;

        try {
            int read = 0;
            int count;
            while (read < size && (count = stream.read(this.buffer, read, size - read)) > 0) {
                read += count;
            }
        } catch (IOException e) {
            ;
        }
    }

    /**
     * The tag byte is consumed whenever any data remains. If the payload is incomplete, the field
     * is left as the new ReadResult has it and readPos stops just after the tag. Arrays keep their
     * declared length even when elements run out, leaving missing entries 0 or null. A count of
     * zero or below leaves the array field untouched.
     */
    public final ReadResult readValue() {
        ReadResult result = new ReadResult();
        if (this.readPos < this.limit) {
            switch (this.buffer[this.readPos++]) {
                default:
                    break;

                // Tag 2, a 4-byte int; readPos + 3 < limit means four bytes remain. Shifting
                // sign-extends each byte, so the masks keep only its own 8 bits: bytes 00 00 01 2C
                // give 300, and FF FF FF FE give -2.
                case 2:
                    if (this.readPos + 3 < this.limit) {
                        result.number = this.buffer[this.readPos + 0] << 24
                                & 0xFF000000 | this.buffer[this.readPos + 1] << 16
                                & 0x00FF0000 | this.buffer[this.readPos + 2] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 3]
                                & 0xFF;
                        this.readPos += 4;
                    }
                    break;

                // Tag 1 skips one payload byte and reports nothing.
                case 1:
                    if (this.readPos < this.limit) {
                        this.readPos++;
                    }
                    break;

                // Tag 3, a boolean that is true for any nonzero byte.
                case 3:
                    if (this.readPos < this.limit) {
                        if (this.buffer[this.readPos] == 0) {
                            result.flag = false;
                        } else {
                            result.flag = true;
                        }

                        this.readPos++;
                    }
                    break;

                // Tag 4: a 4-byte element count, then one 4-byte big-endian int per element.
                case 4:
                    if (this.readPos + 3 < this.limit) {
                        int length = this.buffer[this.readPos + 0] << 24
                                & 0xFF000000 | this.buffer[this.readPos + 1] << 16
                                & 0x00FF0000 | this.buffer[this.readPos + 2] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 3]
                                & 0xFF;
                        this.readPos += 4;

                        if (length > 0) {
                            result.intArray = new int[length];

                            for (int index = 0; index < length; ++index) {
                                if (this.readPos + 3 < this.limit) {
                                    result.intArray[index] = this.buffer[this.readPos + 0] << 24
                                            & 0xFF000000 | this.buffer[this.readPos + 1] << 16
                                            & 0x00FF0000 | this.buffer[this.readPos + 2] << 8
                                            & 0x0000FF00 | this.buffer[this.readPos + 3]
                                            & 0xFF;
                                    this.readPos += 4;
                                }
                            }
                        }
                    }
                    break;

                // Tag 5: a 4-byte length, then one byte per character widened with & 0xFF, the
                // inverse of writeString; byte 0xE9 becomes char 233.
                case 5:
                    if (this.readPos + 3 < this.limit) {
                        int length = this.buffer[this.readPos + 0] << 24
                                & 0xFF000000 | this.buffer[this.readPos + 1] << 16
                                & 0x00FF0000 | this.buffer[this.readPos + 2] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 3]
                                & 0xFF;
                        this.readPos += 4;

                        if (length > 0) {
                            char[] characters = new char[length];

                            for (int index = 0; index < length; ++index) {
                                if (this.readPos < this.limit) {
                                    characters[index] = (char) (this.buffer[this.readPos] & 0xFF);
                                    this.readPos++;
                                }
                            }

                            result.text = new String(characters);
                        }
                    }
                    break;

                // Tag 6: a 2-byte count of strings, each a 2-byte length plus one byte per
                // character, so both range 0 to 65535. A string of length zero leaves its slot
                // null rather than empty.
                case 6:
                    if (this.readPos + 1 < this.limit) {
                        int length = this.buffer[this.readPos + 0] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 1]
                                & 0xFF;
                        this.readPos += 2;

                        if (length > 0) {
                            String[] strings = new String[length];

                            for (int index = 0; index < length; ++index) {
                                if (this.readPos + 1 < this.limit) {
                                    int len = this.buffer[this.readPos + 0] << 8
                                            & 0x0000FF00 | this.buffer[this.readPos + 1] & 0xFF;
                                    this.readPos += 2;

                                    if (len > 0) {
                                        char[] chars = new char[len];

                                        for (int j = 0; j < len; ++j) {
                                            if (this.readPos < this.limit) {
                                                chars[j] = (char) (this.buffer[this.readPos] & 0xFF);
                                                this.readPos++;
                                            }
                                        }

                                        strings[index] = new String(chars);
                                    }
                                }
                            }

                            result.stringArray = strings;
                        }
                    }
                    break;

                // Tag 7: a 2-byte count, then two big-endian bytes per char, so chars up to 0xFFFF
                // survive.
                case 7:
                    if (this.readPos + 1 < this.limit) {
                        int length = this.buffer[this.readPos + 0] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 1]
                                & 0xFF;
                        this.readPos += 2;

                        if (length > 0) {
                            result.charArray = new char[length];

                            for (int index = 0; index < length; ++index) {
                                if (this.readPos + 1 < this.limit) {
                                    int character = this.buffer[this.readPos + 0] << 8
                                            & 0x0000FF00 | this.buffer[this.readPos + 1]
                                            & 0xFF;
                                    result.charArray[index] = (char) character;
                                    this.readPos += 2;
                                }
                            }
                        }
                    }
                    break;

                case 8:
                    if (this.readPos + 1 < this.limit) {
                        result.character = (char) (this.buffer[this.readPos + 0] << 8
                                & 0x0000FF00 | this.buffer[this.readPos + 1]
                                & 0xFF);
                        this.readPos += 2;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Adopts data as the whole readable content without moving readPos. A null array throws
     * NullPointerException at data.length.
     */
    public final void setBuffer(byte[] data) {
        this.buffer = data;
        this.capacity = data.length;
        this.limit = data.length;
    }

    /**
     * Only the low 8 bits of each char are written, so chars above 0xFF do not round-trip: 0x100
     * reads back as char 0.
     */
    public final void writeString(String value) {
        this.writeByte((byte) 5);
        this.writeByte((byte) (value.length() >> 24 & 0xFF));
        this.writeByte((byte) (value.length() >> 16 & 0xFF));
        this.writeByte((byte) (value.length() >> 8 & 0xFF));
        this.writeByte((byte) (value.length() & 0xFF));

        for (int index = 0; index < value.length(); ++index) {
            this.writeByte((byte) (value.charAt(index) & 0xFF));
        }
    }

    public final void writeBoolean(boolean value) {
        this.writeByte((byte) 3);

        if (value) {
            this.writeByte((byte) 1);
        } else {
            this.writeByte((byte) 0);
        }
    }

    /**
     * Tag byte first, then the int high byte first: 300 becomes 02 00 00 01 2C.
     */
    public final void writeInt(int value) {
        this.writeByte((byte) 2);
        this.writeByte((byte) (value >> 24 & 0xFF));
        this.writeByte((byte) (value >> 16 & 0xFF));
        this.writeByte((byte) (value >> 8 & 0xFF));
        this.writeByte((byte) (value & 0xFF));
    }

    /**
     * Appends at limit, growing by 16 first when full; the 17th byte of a new stream grows it to
     * 32.
     */
    public final void writeByte(byte value) {
        if (this.limit < this.capacity) {
            this.buffer[this.limit] = value;
            this.limit++;
        } else {
            this.grow(16);
            this.buffer[this.limit] = value;
            this.limit++;
        }
    }

    /**
     * Copies the first capacity bytes into an array size bytes longer and swaps it in.
     */
    private void grow(int size) {
        byte[] buffer = new byte[this.capacity + size];

        for (int index = 0; index < this.capacity; ++index) {
            buffer[index] = this.buffer[index];
        }

        this.capacity += size;
        this.buffer = buffer;
    }
}
