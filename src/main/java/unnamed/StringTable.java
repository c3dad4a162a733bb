/*
 * Loads the text for the current language from a bundled resource and keeps 307 string arrays
 * indexed by id. The constructor picks the resource and its exact byte size from the language
 * index, reads it whole into a DataStream and closes the stream. It then calls readValue 307 times
 * in order and stores each result's stringArray. getStrings looks them up.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import java.io.IOException;
import java.io.InputStream;

public final class StringTable {
    public InputStream stream = null;

    /**
     * Slot n holds the stringArray of the nth value in the resource.
     */
    private String[][] table = new String[307][];

    public StringTable() {
        DataStream data = null;

        try {
            switch (AirHockeyMIDlet.getLanguageIndex()) {
            case 0:
                this.stream = this.getClass().getResourceAsStream(
                        "/res/en.data");
                data = new DataStream(this.stream, 11440);
                break;

            case 1:
                this.stream = this.getClass()
                        .getResourceAsStream("/res/fr.data");
                data = new DataStream(this.stream, 13152);
                break;

            case 2:
                this.stream = this.getClass().getResourceAsStream(
                        "/res/pt.data");
                data = new DataStream(this.stream, 12784);
                break;

            case 3:
                this.stream = this.getClass().getResourceAsStream(
                        "/res/es.data");
                data = new DataStream(this.stream, 12672);
                break;
            }

            this.stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ReadResult result = new ReadResult();

        for (int index = 0; index < 307; ++index) {
            result = data.readValue();
            this.table[index] = result.stringArray;
        }
    }

    /**
     * char is unsigned, so only the upper bound matters: ids 0 to 306 return their slot, and
     * anything higher returns null.
     */
    public final String[] getStrings(char id) {
        return id >= 0 && id < 307 ? this.table[id] : null;
    }
}
