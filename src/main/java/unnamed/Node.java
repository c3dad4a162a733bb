package unnamed;

public final class Node {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public char key;
    public int command;
    public Node up;
    public Node down;
    public Node left;
    public Node right;
    public Node parent;

    public Node() {
        this.up = null;
        this.down = null;
        this.left = null;
        this.right = null;
        this.parent = null;
        this.key = '\uffff';
    }

    /**
     * Stores the rectangle from start to end corner, the key and command, and the four neighbour
     * and parent links exactly as given.
     */
    public final void set(int startX, int startY, int endX, int endY, char key, int command, Node up, Node down, Node left, Node right, Node parent) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.key = key;
        this.command = command;
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
        this.parent = parent;
    }
}
