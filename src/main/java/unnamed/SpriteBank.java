package unnamed;

import lanredex.AirHockeyMIDlet;

public final class SpriteBank {
    private int[] spriteIds;

    public SpriteBank() {
        spriteIds = new int[12];

        spriteIds[8] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u001a'));
        spriteIds[3] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph((char) (19 + AirHockeyMIDlet.getLanguageIndex())));

        spriteIds[10] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u000f'));
        spriteIds[4] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0016'));
        spriteIds[5] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0017'));

        spriteIds[1] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0011'));
        spriteIds[2] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0012'));

        spriteIds[6] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0018'));
        spriteIds[7] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u0019'));

        spriteIds[9] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u001c'));

        spriteIds[11] = GameManager.getInstance().sprites[2].add(GameManager.getInstance().frameTables.getGlyph('\u001e'));
    }

    public final FrameSheet getSprite(int index) {
        if (index >= 0 && index < 12) {
            return GameManager.getInstance().sprites[2].getSprite(spriteIds[index]);
        }
        return null;
    }
}
