package unnamed;

public final class SpriteSet2 {
    private int[] spriteIds;

    public SpriteSet2() {
        this.spriteIds = new int[5];
        this.spriteIds[0] = GameManager.getInstance().sprites[3].add(GameManager.getInstance().frameTables.getGlyph('\u0014'));
        this.spriteIds[1] = GameManager.getInstance().sprites[3].add(GameManager.getInstance().frameTables.getGlyph('\u0015'));
        this.spriteIds[2] = GameManager.getInstance().sprites[3].add(GameManager.getInstance().frameTables.getGlyph('\u000e'));
        this.spriteIds[3] = GameManager.getInstance().sprites[3].add(GameManager.getInstance().frameTables.getGlyph('\f'));
        this.spriteIds[4] = GameManager.getInstance().sprites[3].add(GameManager.getInstance().frameTables.getGlyph('\r'));
    }

    public final FrameSheet getSprite(int index) {
        return index >= 0 && index < 5 ? GameManager.getInstance().sprites[3].getSprite(this.spriteIds[index]) : null;
    }
}
