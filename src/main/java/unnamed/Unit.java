package unnamed;

public final class Unit {
    /**
     * The unit's type, an index into WarCanvas.unitTypes.
     */
    public int typeId;
    /**
     * The side, 1 or 2.
     */
    public int side;
    public int health;
    /**
     * 1 while the unit may still act this turn, 0 once it has.
     */
    public int ready;
    /**
     * 0 on the map, the carrier's slot while carried, 99 when just produced.
     */
    public int carrier;

    public Unit( int typeId, int side, int health, int carrier ) {
        this.typeId = typeId;
        this.side = side;
        this.health = health;
        this.carrier = carrier;
    }
}
