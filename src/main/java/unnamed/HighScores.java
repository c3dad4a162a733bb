/*
 * Keeps eight player Stats, ranked by total, in one record of a device record store. save writes
 * nothing until load has run, because storeId stays -1 until then. A record is the int 5 followed
 * by each player's data in slot order; a record with any other first value is replaced by fresh
 * defaults. The fill methods copy names, states, stats and rankings into MenuItem labels and clear
 * each row's redraw flag.
 */
package unnamed;

public final class HighScores {
    public Stats[] players;
    public int[] ranking;
    public String entryText;
    public String rankText;
    public String[] labels;
    public String title;

    private int storeId;

    public HighScores() {
        this.players = new Stats[8];

        for (int i = 0; i < 8; ++i) {
            this.players[i] = new Stats();
        }

        this.ranking = new int[8];
        this.storeId = -1;
    }

    public final void load() {
        // This resetAll calls save while storeId is still -1, so nothing is written until storeId
        // is set below.
        this.resetAll();
        this.storeId = 0;
        RecordStorage store;
        (store = new RecordStorage()).setStoreName("LanredexAirHockeyStats");
        boolean loaded = false;
        DataStream record = store.loadRecord(0);
        // The store is closed before parsing; record 0 is the only record used.
        store.closeStore();
        if (record != null) {
            loaded = this.readFrom(record);
        }

        // A missing record or a wrong first value resets all players and writes a fresh record.
        if (!loaded) {
            this.resetAll();
            this.save();
        }
    }

    public final void resetAll() {
        for (int i = 0; i < 8; ++i) {
            this.resetPlayer(i);
        }

        this.save();
    }

    public final void resetPlayer(int player) {
        // Sets the player up again using the first string of a fixed string table as its name;
        // nothing is saved here.
        this.players[player].begin(GameManager.getInstance().strings.getStrings('\u00f5')[0]);
    }

    public final void restorePlayer(int player) {
        // Restarts the player's stats under its current name and saves at once.
        this.players[player].begin(this.players[player].name);
        this.save();
    }

    /**
     * Returns true as soon as any player has free cleared, and false only when all eight are free.
     */
    public final boolean hasEmptySlot() {
        for (int i = 0; i < 8; ++i) {
            if (!this.players[i].free) {
                return true;
            }
        }

        return false;
    }

    public final void save() {
        if (this.storeId == -1) {
            return;
        }
        RecordStorage store;
        (store = new RecordStorage()).setStoreName("LanredexAirHockeyStats");
        DataStream data = new DataStream();
        this.writeTo(data);
        store.saveRecord(this.storeId, data);
        store.closeStore();
    }

    private void writeTo(DataStream data) {
        data.writeInt(5);

        for (int i = 0; i < 8; ++i) {
            this.players[i].writeTo(data);
        }

    }

    private boolean readFrom(DataStream data) {

        ReadResult header;
        // The first value must be 5, the same value writeTo writes first; otherwise no player is
        // read and the caller treats the record as missing.
        if ((header = data.readValue()).number != 5) {
            return false;
        } else {
            for (int i = 0; i < 8; ++i) {
                this.players[i].readFrom(data);
            }

            return true;
        }
    }

    /**
     * items needs at least firstStatRow + 15 rows, since 15 stat rows are filled from there; row 0
     * gets the name with a suffix string.
     */
    public final void fillPlayerRows(MenuItem[] items, int player, int stateRow, int firstStatRow) {
        String name = this.players[player].name;
        this.title = name + GameManager.getInstance().strings.getStrings('\u00d9')[0];
        items[0].label = this.title;
        // The state picks a string table at 29 + state, so state 2 uses table 31.
        int stateLabel = 29 + this.players[player].state;
        this.title = GameManager.getInstance().strings.getStrings('\u00fc')[0] + GameManager.getInstance().strings.getStrings((char) stateLabel)[0];
        items[stateRow].label = this.title;

        for (int stat = 0; stat < 15; ++stat) {
            this.entryText = Stats.getLabel(stat) + this.players[player].getValue(stat);
            items[stat + firstStatRow].label = this.entryText;
            items[stat + firstStatRow].clearRedraw();
        }

    }

    /**
     * The rows follow this.ranking, which holds all zeros until sortRanking runs, so it should be
     * called first. For example, rank 0 held by player "P1" with total 1234 gives "1. P1:001234".
     */
    public final void fillRanking(MenuItem[] items, int reserved, int firstRow) {
        for (int rank = 0; rank < 8; ++rank) {
            int player = this.ranking[rank];
            this.rankText = rank + 1 + ". " + this.players[player].name + ":" + TextUtil.padNumber(this.players[player].total, 6);
            items[rank + firstRow].label = this.rankText;
            items[rank + firstRow].clearRedraw();
        }

    }

    public final void fillPlayerNames(MenuItem[] items, int firstRow) {
        for (int i = 0; i < 8; ++i) {
            // Free players are reset to the default name before their name is listed.
            if (this.players[i].free) {
                this.resetPlayer(i);
            }

            items[i + firstRow].label = this.players[i].name;
        }

    }

    public final void fillPlayerSlot(MenuItem[] items, int slot, int titleRow, int reservedRow1, int nameRow, int reservedRow2, int stateRow) {
        // Reads the profiles held by GameManager rather than this object's players. The title row
        // is built as labels[0] + (slot + 1) + labels[1].
        items[nameRow].label = GameManager.getInstance().profiles.players[slot].name;
        if (GameManager.getInstance().profiles.players[slot].free) {
            items[stateRow].label = GameManager.getInstance().strings.getStrings('\u00f4')[0];
        } else {
            int stateLabel = 29 + GameManager.getInstance().profiles.players[slot].state;
            items[stateRow].label = GameManager.getInstance().strings.getStrings((char) stateLabel)[0];
        }

        this.labels = GameManager.getInstance().strings.getStrings('\u0096');
        items[titleRow].label = this.labels[0] + (slot + 1) + this.labels[1];
    }

    /**
     * Returns true only when this call takes the stat from below its career threshold to at or
     * above it. For example, previous 9 plus amount 2 with threshold 10 gives current 11 and true.
     * A previous value of 10 gives false. Stats with no career record also give false.
     */
    public final boolean addScore(int player, int stat, int amount) {
        int previous;
        int current;
        if (stat < 0) {
            // a negative stat id stores the new value only when it beats the old one
            stat = -stat;
            previous = this.players[player].getValue(stat);
            // For a negative stat id, current is the offered amount even when it is not stored, so
            // the threshold test uses it.
            current = amount;
            if (amount > previous) {
                this.players[player].setValue(stat, amount);
            }
        } else {
            previous = this.players[player].getValue(stat);
            current = this.players[player].setValue(stat, previous + amount);
        }

        int index;
        if ((index = GameManager.getInstance().careerRecords.findIndex(stat)) < 0) {
            return false;
        } else {
            int threshold = GameManager.getInstance().careerRecords.thresholds[index];
            if (previous < threshold && current >= threshold) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Totals are computed first. An exchange sort then orders player indices by total, highest
     * first; a later player moves up only when its total is strictly higher.
     */
    public final void sortRanking() {
        int i;
        for (i = 0; i < 8; ++i) {
            this.players[i].computeTotal();
            this.ranking[i] = i;
        }

        for (i = 0; i < 7; ++i) {
            for (int j = i + 1; j < 8; ++j) {
                if (this.players[this.ranking[i]].total < this.players[this.ranking[j]].total) {
                    int swap = this.ranking[i];
                    this.ranking[i] = this.ranking[j];
                    this.ranking[j] = swap;
                }
            }
        }

    }
}
