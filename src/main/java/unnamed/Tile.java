package unnamed;

public final class Tile {
    public int[] values;
    public int dx;
    public int count;
    public int timer;
    public int cooldown;
    
    /**
     * The flag and active arguments are ignored, and values always has exactly three entries.
     */
    public Tile( int flag, int v0, int v1, int v2, int lv, int cnt, int timer, int active, int cd1 ) {
        this.values = new int[3];
        this.values[0] = v0;
        this.values[1] = v1;
        this.values[2] = v2;
        this.dx = lv;
        this.count = cnt;
        this.timer = timer;
        this.cooldown = cd1;
    }
}
