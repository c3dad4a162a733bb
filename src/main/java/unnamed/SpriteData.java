/*
 * Plain holder for a sprite's kind, owner and target nodes, two flags, speed, size and layer.
 */
package unnamed;

public final class SpriteData {
	public int kind;
	public Node owner;
	public Node target;
	public boolean solid;
	public boolean visible;
	public int speed;
	public int width;
	public int height;
	public int layer;

	public SpriteData() {
        owner = null;
        target = null;
	}

	/**
	 * Stores each argument in the field of the same position; hidden goes into visible and
	 * duration into speed.
	 */
	public SpriteData(int type, Node source, Node contact, boolean collides, boolean hidden, int duration, int boundsWidth, int boundsHeight, int priority) {
		kind = type;
		owner = source;
		target = contact;
		solid = collides;
		visible = hidden;
		speed = duration;
		width = boundsWidth;
		height = boundsHeight;
		layer = priority;
	}
}
