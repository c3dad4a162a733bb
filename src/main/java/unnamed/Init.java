/*
 * Builds and runs the game's menu pages. setSelected(number) empties the parallel slots and nodes
 * arrays and appends each row of that page through add; link then lays the rows out, joins the
 * selectable ones into an up/down ring and records the page with its back node. handleInput is
 * called for each key event and returns 0 to stay, -2 after go has stored the next page in
 * GameManager.selectedItem, or ACTION after storing the chosen row and page in lastChar and
 * lastKey. It checks in a fixed order: name entry on page 9, an open scrolled panel, back, profile
 * switching on page 13, then the selected row. paintBackground and paint draw the result. The
 * options page edits the persisted settings in place and saves each change at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * The game's menu (GameManager.menu), driven by GameScreen2.
 * A page is a title, an optional question or notice, and rows; a row is a Node whose key is its
 * string id and whose command is where it leads: a page (>= 0), ACTION (-66: GameScreen2 acts on
 * lastChar = the row, lastKey = the page), LABEL (shown, not chosen) or OPTION - k (toggles option k).
 * Ids below 40 are the menu's own strings (menu-<lang>.txt); "s" marks a row that GameScreen2 handles.
 *
 * page title / text           rows: where each leads                                   back
 *  0   AIR HOCKEY              Quick match 255s, Duel 243s, Career 1, Options 4, Quit 20    20
 *  37  play the tutorial?      Yes 63s (tutorial on) -> 0, No 64s (off) -> 0                -
 *  6 7 8 Pause (quick or duel  Continue 55s (resumes), Restart 23, Quit 17                  -
 *        match, career, tutorial)
 *  17  quit this match?        Yes 63s (closes it) -> 0, No 6/7/8                           6/7/8
 *  23  restart this match?     Yes 63s (exitRequested, a new match of the kind), No 6/7/8   6/7/8
 *  19  play again?             Yes 63s (another match of the kind), No 64s -> 0             0
 *  20  quit the game?          Yes 63s (ends the MIDlet), No 0                              0
 *  1   Career                  New career 48s (confirmed = all 8 profiles used) -> 25 or 29,
 *                              Continue career 32, Records 3                                0
 *  25  all profiles used...    Yes 29, No 1                                                 1
 *  29  Level                   Rookie 29s, Pro 30s, Champion 31s (sets the level) -> 10     1
 *  10  New career              the 8 profiles 154..161s: free -> 9, used -> 30              29
 *  30  overwrite this profile? Yes 63s -> 9, No 10                                          10
 *  9   New career              hint 249/248/250 and the keypad box: OK keeps the name -> 12 10
 *  32  Continue career         the 8 profiles 154..161s: free -> 33, used -> 12             1
 *  33  this profile is empty   OK 32                                                        32
 *  12  name of players[slot]   its level; Play match 237s, Delete career 92s -> 1           32
 *  3   Records                 Profiles 13, Ranking 2, Reset all 22                         1
 *  13  Profiles                PROFILE n (left/right: n), name, level; Statistics 165s,
 *                              Score 164s: free -> 35, used -> 15, 16                       3
 *  35  this profile is empty   OK 13                                                        13
 *  15  NAME's records          level and the 15 stats, scrolled (MatchPanel)                13
 *  16  Score                   PROFILE n, name, level, points; Reset records 21             13
 *  21  reset this profile?     Yes 63s -> 13, No 16                                         16
 *  22  reset all?              Yes 63s -> 3, No 3                                           3
 *  2   Ranking                 the 8 profiles by total (MatchPanel)                         3
 *  4   Options                 Sound, Vibration, Match power-ups, Duel power-ups, Level,
 *                              Tutorial (each toggles and is saved), Help 5                 0
 *  5   Help                    how to play (MatchPanel)                                     4
 */
public final class Init {
    /**
     * handleInput returns this value to hand the chosen row to GameScreen2, and it is also the
     * command of such rows.
     */
    private static final int ACTION = -66;
    /**
     * A row with this command is disabled, so link leaves it out of the up/down ring and it can
     * never be selected by the keys.
     */
    private static final int LABEL = -1;
    /**
     * Option k has command OPTION - k, so the six options use -10 to -15. ACTION (-66) is below
     * -10 too, which is why handleInput excludes it by name before treating a row as an option.
     */
    private static final int OPTION = -10;

    /**
     * Ids of the menu's own strings, read through text(). SOUND + k for k from 0 to 5 gives the
     * six option names, ids 14 to 19.
     */
    private static final int TITLE = 0;
    private static final int CAREER = 1;
    private static final int OPTIONS = 2;
    private static final int QUIT = 3;
    private static final int CONTINUE = 4;
    private static final int RECORDS = 5;
    private static final int PROFILES = 6;
    private static final int RANKING = 7;
    private static final int RESET_ALL = 8;
    private static final int SELECT = 9;
    private static final int BACK = 10;
    private static final int OK = 11;
    private static final int PAUSE = 12;
    private static final int RESTART = 13;
    private static final int SOUND = 14;
    private static final int LEVEL = 18;
    private static final int ON = 20;
    private static final int OFF = 21;
    private static final int HELP = 22;
    private static final int HELP_TEXT = 23;
    private static final int ASK_TUTORIAL = 24;
    private static final int ASK_QUIT = 25;
    private static final int ASK_RESTART = 26;
    private static final int ASK_AGAIN = 27;
    private static final int ASK_EXIT = 28;
    private static final int ASK_RESET = 32;
    private static final int ASK_RESET_ALL = 33;
    private static final int ASK_OVERWRITE = 34;
    private static final int ASK_FULL = 35;
    private static final int EMPTY = 36;
    private static final int RESET = 37;
    private static final int POINTS = 38;

    /**
     * Set by toggle when sound is switched on; the next handleInput call plays sound 3 and clears
     * it.
     */
    public boolean musicPending;
    /**
     * Key of the row chosen when handleInput last returned ACTION.
     */
    public int lastChar;
    /**
     * Page number on which that ACTION row was chosen.
     */
    public int lastKey;
    /**
     * One entry per row, parallel to nodes: label, enabled and selected. The 17 entries are reused
     * by every page, and page 15 joins entries 1 to 16.
     */
    public MenuItem[] slots;
    /**
     * Index and node of the selected row; choose writes both, and clear empties them at the start
     * of each layout.
     */
    public Selection settings;

    /**
     * Position and up/down links of each row; only the first count entries belong to the current
     * page.
     */
    private Node[] nodes;
    private int count;
    /**
     * handleInput and paint read kind as the page number and target as the back node built in
     * link, whose command is the page to return to and whose key is the back label.
     */
    private SpriteData page;
    private String title;
    /**
     * The pause page (6, 7 or 8) last shown, so the quit and restart questions can return to it; 6
     * before any pause.
     */
    private int pausePage;
    /**
     * The question or notice of the page, laid out by link above the rows.
     */
    private TextPager body;
    /**
     * Scrolled text for pages 2, 5 and 15; while its message is set it takes every key.
     */
    private MatchPanel panel;
    /**
     * Name entry box, created anew on each visit to page 9.
     */
    private MultiTapInput input;

    /**
     * All 17 rows are allocated once here and refilled by each page, so setSelected allocates only
     * on page 9.
     */
    public Init() {
        this.slots = new MenuItem[17];
        this.nodes = new Node[17];
        for (int i = 0; i < 17; ++i) {
            this.slots[i] = new MenuItem();
            this.nodes[i] = new Node();
        }

        this.settings = new Selection();
        this.page = new SpriteData();
        this.pausePage = 6;
        this.body = new TextPager();
        this.panel = new MatchPanel();
    }

    /**
     * A number that matches no case gives a page with no rows and no back node, on which
     * handleInput returns 0 to every key.
     */
    public final void setSelected(int number) {
        GameManager manager = GameManager.getInstance();
        HighScores records = manager.profiles;
        // Pages 13, 15 and 16 show the profile under cursorIndex, while page 12 shows
        // persistence.slot, the career being played.
        int profile = manager.persistence.cursorIndex;
        int parent = -1;
        // The back label is BACK on every page but the main menu, which shows QUIT instead.
        int back = BACK;
        int text = -1;
        String panelText = null;
        this.count = 0;
        this.title = null;
        // Clearing the panel's message here stops the panel of the previous page from capturing
        // keys on the new one.
        this.panel.clearMessage();
        switch (number) {
            case 0:
                this.title = this.text(TITLE);
                this.add(255, ACTION);
                this.add(243, ACTION);
                this.add(CAREER, 1);
                this.add(OPTIONS, 4);
                this.add(QUIT, 20);
                parent = 20;
                back = QUIT;
                break;
            case 37:
                text = ASK_TUTORIAL;
                this.add(63, ACTION);
                this.add(64, ACTION);
                break;
            case 6:
            case 7:
            case 8:
                // Remembered so that pages 17 and 23 return to this pause page and not to another
                // kind of match.
                this.pausePage = number;
                this.title = this.text(PAUSE);
                this.add(55, ACTION);
                this.add(RESTART, 23);
                this.add(QUIT, 17);
                break;
            case 17:
            case 23:
                text = number == 17 ? ASK_QUIT : ASK_RESTART;
                this.add(63, ACTION);
                // No goes back to the remembered pause page; before any pause this is 6.
                this.add(64, this.pausePage);
                parent = this.pausePage;
                break;
            case 19:
                text = ASK_AGAIN;
                this.add(63, ACTION);
                this.add(64, ACTION);
                parent = 0;
                break;
            case 20:
                text = ASK_EXIT;
                this.add(63, ACTION);
                this.add(64, 0);
                parent = 0;
                break;
            case 1:
                this.title = this.text(CAREER);
                this.add(48, ACTION);
                this.add(CONTINUE, 32);
                this.add(RECORDS, 3);
                parent = 0;
                break;
            case 25:
                text = ASK_FULL;
                this.add(63, 29);
                this.add(64, 1);
                parent = 1;
                break;
            case 29:
                this.title = this.text(LEVEL);
                this.add(29, ACTION);
                this.add(30, ACTION);
                this.add(31, ACTION);
                parent = 1;
                break;
            case 10:
            case 32:
                // String 48 is the New career label, reused as this page's title.
                this.title = this.text(number == 10 ? 48 : CONTINUE);
                for (int i = 0; i < 8; ++i) {
                    this.add(154 + i, ACTION);
                }
                // The names overwrite the labels that add gave these eight rows, while their keys
                // 154 to 161 and ACTION commands stay; for example slot 2 named ZED shows as "3.
                // ZED".
                records.fillPlayerNames(this.slots, 0);
                for (int i = 0; i < 8; ++i) {
                    this.slots[i].label = (i + 1) + ". " + this.slots[i].label;
                }
                // The profile list for a new career goes back to the level page, the one for
                // continuing goes back to the career page.
                parent = number == 10 ? 29 : 1;
                break;
            case 30:
                text = ASK_OVERWRITE;
                this.add(63, ACTION);
                this.add(64, 10);
                parent = 10;
                break;
            case 9:
                this.title = this.text(48);
                // The hint is a disabled row, so link selects nothing here; the page-9 block below
                // selects it directly.
                this.add(249, LABEL);
                parent = 10;
                break;
            case 33:
            case 35:
                text = EMPTY;
                // The parent is worked out first because it is both the target of OK and the back
                // page.
                parent = number == 33 ? 32 : 13;
                this.add(OK, parent);
                break;
            case 12:
                this.title = records.players[manager.persistence.slot].name;
                // State 0, 1 or 2 picks string 29, 30 or 31; state 2 shows string 31, the Champion
                // label.
                this.add(29 + records.players[manager.persistence.slot].state, LABEL);
                this.add(237, ACTION);
                this.add(92, ACTION);
                parent = 32;
                break;
            case 3:
                this.title = this.text(RECORDS);
                this.add(PROFILES, 13);
                this.add(RANKING, 2);
                this.add(RESET_ALL, 22);
                parent = 1;
                break;
            case 13:
            case 16:
                this.title = this.text(number == 13 ? PROFILES : 164);
                // Three blank disabled rows whose labels fillPlayerSlot then writes for the
                // profile under cursorIndex.
                this.add(-1, LABEL);
                this.add(-1, LABEL);
                this.add(-1, LABEL);
                records.fillPlayerSlot(this.slots, profile, 0, 3, 1, 4, 2);
                if (number == 13) {
                    this.add(165, ACTION);
                    this.add(164, ACTION);
                    parent = 3;
                } else {
                    // The total is computed just before it is read, so the points row reflects the
                    // stats as they stand now.
                    records.players[profile].computeTotal();
                    this.add(-1, LABEL);
                    // slots[3] is the fourth row, the blank one added just above, which now
                    // carries the points text.
                    this.slots[3].label = this.text(POINTS) + records.players[profile].total;
                    this.add(RESET, 21);
                    parent = 13;
                }
                break;
            case 21:
            case 22:
                text = number == 21 ? ASK_RESET : ASK_RESET_ALL;
                parent = number == 21 ? 16 : 3;
                this.add(63, ACTION);
                this.add(64, parent);
                break;
            case 4:
                this.title = this.text(OPTIONS);
                // Row k gets key SOUND + k (14 to 19) and command OPTION - k (-10 to -15);
                // labelOptions then replaces each label with the name and the current value.
                for (int k = 0; k < 6; ++k) {
                    this.add(SOUND + k, OPTION - k);
                }
                this.add(HELP, 5);
                this.labelOptions();
                parent = 0;
                break;
            case 2:
                this.title = this.text(RANKING);
                // No rows are added on this page, so count stays 0 and the ranking reaches the
                // screen only through the panel text joined from slots 0 to 7.
                records.fillPlayerNames(this.slots, 0);
                records.sortRanking();
                records.fillRanking(this.slots, 0, 0);
                panelText = this.join(0, 8);
                parent = 3;
                break;
            case 5:
                this.title = this.text(HELP);
                panelText = this.text(HELP_TEXT);
                parent = 4;
                break;
            case 15:
                // As on the ranking page no rows are added; slot 0 becomes the title and slots 1
                // to 16 are joined into the scrolled panel.
                records.fillPlayerRows(this.slots, profile, 1, 2);
                this.title = this.slots[0].label;
                panelText = this.join(1, 17);
                parent = 13;
                break;
        }

        // link runs for every page, panel pages included, so the back node exists wherever a
        // parent page was set.
        this.link(number, parent, back, text);
        // First line under the title, the same start that link uses for its layout.
        int y = 16 + manager.fonts.lineHeight(0);
        if (panelText != null) {
            // The panel runs from that line to the bottom of the 240 by 320 screen and takes over
            // all keys until it is left.
            this.panel.open(0, y, 240, 320 - y, panelText, 0, 2, this.text(BACK), null, false);
        }

        // The hint row is selected by hand so it is highlighted, and the input box is placed 8
        // pixels under it, ending one line above the bottom to leave room for the soft-key labels.
        if (number == 9) {
            this.choose(this.nodes[0]);
            this.input = new MultiTapInput();
            y = this.nodes[0].endY + 8;
            this.input.open(0, y, 240, 320 - manager.fonts.lineHeight(0) - y, true);
        }
    }

    /**
     * Returns 0 to stay, -2 after go has stored the next page, or ACTION with lastChar and lastKey
     * set; the order of the checks below decides which input wins.
     */
    public final int handleInput(int dt, boolean held, boolean up, boolean down, boolean left, boolean right, boolean select, boolean back, boolean ok, int pressedKeys) {
        GameManager manager = GameManager.getInstance();
        // Playing here rather than in toggle defers the menu music to the next key event after
        // sound is switched on.
        if (this.musicPending) {
            this.musicPending = false;
            manager.soundEffects.playSound(3, true);
        }

        Node row = this.settings.target;
        Node parent = this.page.target;
        // On the name page, back leaves only while the typed name is empty; otherwise every key
        // goes to the input box, and the page moves to 12 when handleKey reports true.
        if (this.page.kind == 9) {
            if (back && this.input.text.length() == 0) {
                return this.go(parent.command);
            }

            return this.input.handleKey(dt, pressedKeys) ? this.go(12) : 0;
        }

        // While a panel is open it gets all keys; a result above 2 leaves to the back node's page,
        // any other result stays.
        if (this.panel.message != null) {
            return this.panel.handleKeys(pressedKeys, up, down, select || ok, back, false) > 2 ? this.go(parent.command) : 0;
        }

        if (back) {
            // The back node is null on pages built with no parent (the tutorial question and the
            // pause pages), so back does nothing there.
            return parent == null ? 0 : this.go(parent.command);
        }

        // Left and right step through the 8 profiles modulo 8, left adding 7 as one step back:
        // from 0 left gives 7, from 7 right gives 0. setSelected selects the first row, so the row
        // index saved beforehand is selected again.
        if (this.page.kind == 13 && (left || right)) {
            int index = this.settings.index;
            manager.persistence.cursorIndex = (manager.persistence.cursorIndex + (left ? 7 : 1)) % 8;
            this.setSelected(13);
            this.choose(this.nodes[index]);
            return 0;
        }

        // Null when the page has no selectable row.
        if (row == null) {
            return 0;
        }

        if (up || down) {
            // Up and down follow the ring built by link; with one selectable row both links point
            // back to the same row.
            this.choose(up ? row.up : row.down);
        } else if (row.command <= OPTION && row.command != ACTION) {
            if (left || right || select || ok) {
                this.toggle(OPTION - row.command, left ? 2 : 1);
            }
        } else if (select || ok) {
            // A command of 0 or more is a page number, moved to directly without involving
            // GameScreen2.
            if (row.command >= 0) {
                return this.go(row.command);
            }

            if (row.key == 48) {
                manager.persistence.confirmed = true;
                for (int i = 0; i < 8; ++i) {
                    if (manager.profiles.players[i].free) {
                        manager.persistence.confirmed = false;
                    }
                }
            }

            // Any remaining command is ACTION, so the row's key and the page number are left for
            // GameScreen2 to act on.
            this.lastChar = row.key;
            this.lastKey = this.page.kind;
            return ACTION;
        }

        return 0;
    }

    /**
     * Clears the whole screen to black, draws frame 0 of menu sheet 1 only once it is loaded, then
     * the title at the top centre.
     */
    public final void paintBackground(Graphics g) {
        GraphicsUtil.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        FrameSheet background = GameManager.getInstance().menuSheets.getSlot(1);
        if (background.isLoaded()) {
            background.drawFrame(g, 0, 0, 0);
        }

        if (this.title != null) {
            GameManager.getInstance().fonts.drawText(g, 0, this.title, 120, 8, 2);
        }
    }

    /**
     * Draws the text, the rows with the selected one highlighted, the name box on page 9, and
     * either the open panel or the two soft-key labels, never both.
     */
    public final void paint(Graphics g) {
        TextRenderer fonts = GameManager.getInstance().fonts;
        this.body.paint(g);
        for (int i = 0; i < this.count; ++i) {
            Node row = this.nodes[i];
            if (this.slots[i].selected) {
                g.setClip(0, 0, 240, 320);
                g.setColor(0x0055cc);
                // The highlight extends 2 pixels above and below the row's box.
                g.fillRect(row.startX, row.startY - 2, row.endX - row.startX, row.endY - row.startY + 4);
            }

            fonts.drawText(g, 0, this.slots[i].label, 120, row.startY, 2);
        }

        if (this.page.kind == 9) {
            this.input.paint(g);
        }

        if (this.panel.message != null) {
            this.panel.draw(g);
            // Returning here hides the soft-key labels while the panel is open.
            return;
        }

        int y = 320 - fonts.lineHeight(0);
        // The left soft key shows OK on the name page, and SELECT only when the page has something
        // selectable.
        if (this.page.owner != null || this.page.kind == 9) {
            fonts.drawText(g, 0, this.text(this.page.kind == 9 ? OK : SELECT), 4, y, 1);
        }

        if (this.page.target != null) {
            // The right soft key shows the back node's label, so it appears only on pages that
            // have a parent.
            fonts.drawText(g, 0, this.text(this.page.target.key), 236, y, 4);
        }
    }

    /**
     * Looks up id as a char in the loaded strings and returns the first string of that entry.
     */
    private String text(int id) {
        return GameManager.getInstance().strings.getStrings((char) id)[0];
    }

    /**
     * Stores the next page in GameManager and returns -2, the value handleInput uses to report a
     * page change.
     */
    private int go(int number) {
        GameManager.getInstance().selectedItem = number;
        return -2;
    }

    /**
     * Appends one row at index count; a negative id gives an empty label, and its key is stored as
     * a char, so -1 becomes 65535. A page can hold at most 17 rows, the size of both arrays.
     */
    private void add(int id, int command) {
        this.slots[this.count].label = id < 0 ? "" : this.text(id);
        this.slots[this.count].enabled = command != LABEL;
        this.slots[this.count].selected = false;
        this.nodes[this.count].key = (char) id;
        this.nodes[this.count++].command = command;
    }

    // lays the rows out under the title and the text, rings the selectable ones up and down,
    // and selects the first
    private void link(int number, int parent, int back, int text) {
        TextRenderer fonts = GameManager.getInstance().fonts;
        int height = fonts.lineHeight(0);
        int y = 16 + height;
        Node exit = null;
        // A back node exists only when the page has a parent; its key is the back label's id and
        // its command the parent page.
        if (parent >= 0) {
            exit = new Node();
            exit.key = (char) back;
            exit.command = parent;
        }

        // The text is laid out 224 pixels wide and four lines tall, starting 8 pixels from the
        // left edge.
        this.body.layout(text < 0 ? "" : this.text(text), 224, 4 * height, 8, y, 0, 2);
        // Rows start one line below the title when there is no text, or five lines below it with
        // text; with a line height of 16 that is y = 48 or y = 112.
        y += text < 0 ? height : 5 * height;
        Node first = null;
        Node last = null;
        for (int i = 0; i < this.count; ++i) {
            Node row = this.nodes[i];
            // A selectable row gets the previous selectable row as its up link and a disabled row
            // gets null; every row gets the back node.
            row.set(8, y, 232, y + height, row.key, row.command, this.slots[i].enabled ? last : null, null, null, null, exit);
            // Rows are spaced one and a half line heights apart, 24 pixels for a line height of
            // 16.
            y += height + (height >> 1);
            if (this.slots[i].enabled) {
                if (first == null) {
                    first = row;
                } else {
                    last.down = row;
                }
                last = row;
            }
        }

        this.settings.clear();
        if (first != null) {
            // Closing the ring makes up on the first row go to the last and down on the last go to
            // the first.
            first.up = last;
            last.down = first;
            this.choose(first);
        }

        this.page = new SpriteData(number, first, exit, false, true, 0, this.count, height, parent);
    }

    /**
     * Marks only the given row as selected; a row not among the page's nodes, null included,
     * leaves none selected and keeps the old index.
     */
    private void choose(Node row) {
        for (int i = 0; i < this.count; ++i) {
            if (this.nodes[i] == row) {
                this.settings.index = i;
            }
            this.slots[i].selected = this.nodes[i] == row;
        }

        this.settings.target = row;
    }

    /**
     * Joins labels from index from up to but not including to, one per line.
     */
    private String join(int from, int to) {
        String joined = this.slots[from].label;
        for (int i = from + 1; i < to; ++i) {
            joined = joined + "\n" + this.slots[i].label;
        }

        return joined;
    }

    /**
     * Slot 4 is the level: its false placeholder is never read, and the value shown is string 29 +
     * speed, so speed 2 shows string 31.
     */
    private void labelOptions() {
        OptionsStore options = GameManager.getInstance().persistence;
        boolean[] on = {options.soundOn, options.vibrateOn, options.shooterEnabled, options.duelShooterEnabled, false, options.tutorialActive};
        for (int k = 0; k < 6; ++k) {
            this.slots[k].label = this.text(SOUND + k) + ": " + this.text(k == 4 ? 29 + options.speed : on[k] ? ON : OFF);
        }
    }

    // option k: 0 sound, 1 vibration, 2 power-ups in a quick match, 3 in a duel, 4 the quick-match level, 5 the tutorial
    private void toggle(int k, int step) {
        GameManager manager = GameManager.getInstance();
        OptionsStore options = manager.persistence;
        switch (k) {
            case 0:
                options.soundOn = !options.soundOn;
                // Switching on leaves the music to the next handleInput call, while switching off
                // stops the menu music at once.
                if (options.soundOn) {
                    this.musicPending = true;
                } else {
                    manager.stopMenuMusic();
                }
                break;
            case 1:
                options.vibrateOn = !options.vibrateOn;
                break;
            case 2:
                options.shooterEnabled = !options.shooterEnabled;
                break;
            case 3:
                options.duelShooterEnabled = !options.duelShooterEnabled;
                break;
            case 4:
                // The level cycles through 0, 1 and 2; a step of 2 moves it one back.
                options.speed = (options.speed + step) % 3;
                break;
            default:
                // Any k above 4 toggles the tutorial.
                options.tutorialActive = !options.tutorialActive;
        }

        // Every change is saved at once, then all six labels are rebuilt to show the new values.
        options.save();
        this.labelOptions();
    }
}
