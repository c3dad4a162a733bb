package unnamed;

import lanredex.AirHockeyMIDlet;

public final class SpriteSet {
	private int[] glyphIds;

	public SpriteSet() {
		this.glyphIds = new int[12];
		this.glyphIds[9] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u001d'));
		this.glyphIds[5] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\b'));
		this.glyphIds[1] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u0001'));
		this.glyphIds[2] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph((char) (2 + AirHockeyMIDlet.getLanguageIndex())));
		this.glyphIds[7] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\n'));
		this.glyphIds[8] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u0010'));
		this.glyphIds[6] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\t'));
		this.glyphIds[11] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u000f'));
		this.glyphIds[4] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u0007'));
		this.glyphIds[3] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u0006'));
		this.glyphIds[10] = GameManager.getInstance().sprites[1].add(GameManager.getInstance().frameTables.getGlyph('\u001c'));
		GraphicsUtil.jitterPoints(this.getSprite(0), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(1), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(2), 1310720, 655360);
		GraphicsUtil.jitterPoints(this.getSprite(3), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(4), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(5), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(6), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(7), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(8), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(9), 1310720, 0);
		GraphicsUtil.jitterPoints(this.getSprite(11), 1310720, 0);
	}

	public final FrameSheet getSprite(int id) {
		if (id < 0 || id >= 12) return null;
		return GameManager.getInstance().sprites[1].getSprite(this.glyphIds[id]);
	}
}
