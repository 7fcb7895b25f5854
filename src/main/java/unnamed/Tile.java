package unnamed;

public final class Tile {
    public int[] moveCost;
    public int income;
    public int side1Tile;
    public int side2Tile;
    public int score;
    
    /**
     * The index and owner arguments are ignored, and moveCost always has exactly three entries.
     */
    public Tile( int index, int cost0, int cost1, int cost2, int income, int side1Tile, int side2Tile, int owner, int score ) {
        this.moveCost = new int[3];
        this.moveCost[0] = cost0;
        this.moveCost[1] = cost1;
        this.moveCost[2] = cost2;
        this.income = income;
        this.side1Tile = side1Tile;
        this.side2Tile = side2Tile;
        this.score = score;
    }
}
