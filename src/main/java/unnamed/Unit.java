package unnamed;

public final class Unit {
    /**
     * The unit's type, an index into WarCanvas.unitTypes.
     */
    public int typeId;
    /**
     * The side, 1 or 2.
     */
    public int kind;
    public int health;
    /**
     * 1 while the unit may still act this turn, 0 once it has.
     */
    public int owner;
    /**
     * 0 on the map, the carrier's slot while carried, 99 when just produced.
     */
    public int cell;

    public Unit( int typeId, int kind, int health, int cell ) {
        this.typeId = typeId;
        this.kind = kind;
        this.health = health;
        this.cell = cell;
    }
}
