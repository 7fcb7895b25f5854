package unnamed;

/**
 * A base or colony cell of the map.
 */
public final class Item {
    public int col;
    public int row;
    /**
     * The unit type being built, 0 when none.
     */
    public int typeId;
    /**
     * Build turns left.
     */
    public int remaining;
    /**
     * Owning side: 0, 1 or 2.
     */
    public int owner;

    public Item( int col, int row, int typeId, int remaining, int owner ) {
        this.col = col;
        this.row = row;
        this.typeId = typeId;
        this.remaining = remaining;
        this.owner = owner;
    }
}
