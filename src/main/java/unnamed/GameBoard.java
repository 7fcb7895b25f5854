package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameBoard {

    /**
     * i, j, r, col and scratch are shared by every method as loop counters and scratch values, so a
     * method called inside another method's loop must not touch that loop's counter. findPosition
     * uses only col and r, which keeps the i loops in refreshSide intact.
     */
    public int i;
    public int j;
    public int unitRow;
    public int[][] map;
    public int[][] stage2Map;
    public int[][] stage3Map;

    /**
     * Number of items loadItemsFromMap placed in items, starting at slot 1. decrementCounters walks
     * items up to this value.
     */
    public int itemCount = 0;
    /**
     * Slots 1 to 32 belong to side 1 and slots 33 to 64 to side 2. Slot 0 is what an empty
     * spawnGrid cell points at. The constructor fills slots 0 to 64 only, so slots 65 and 66 stay null.
     */
    public Unit[] units = new Unit[67];
    public Tile[] tileTypes = new Tile[15];
    public Item[] items = new Item[11];
    /**
     * spawnGrid holds the unit slot number at each cell, indexed [row][column]. 0 means the cell is
     * empty.
     */
    public int[][] spawnGrid = new int[24][24];
    public int[][] scoreGrid = new int[24][24];
    public int[][] grid = new int[24][24];
    public Item[] itemsCopy = new Item[11];

    public int r;
    public int col;
    public int scratch;

    public GameBoard(int stage) {
        
        // Each map is 24x24 and indexed [row][column]. Unset cells are 0.
        map = new int[24][24];

        map[0][0] = 9;
        map[0][1] = 1;
        map[0][2] = 1;
        map[0][3] = 1;
        map[0][4] = 1;
        map[1][0] = 1;
        map[1][1] = 1;
        map[1][2] = 12;
        map[1][3] = 1;
        map[1][5] = 6;
        map[1][12] = 1;
        map[1][13] = 1;
        map[2][0] = 1;
        map[2][1] = 1;
        map[2][2] = 1;
        map[2][3] = 1;
        map[2][10] = 2;
        map[2][13] = 1;
        map[2][14] = 1;
        map[2][15] = 1;
        map[2][16] = 1;
        map[2][17] = 4;
        map[2][20] = 1;
        map[2][21] = 1;
        map[3][0] = 1;
        map[3][1] = 1;
        map[3][2] = 1;
        map[3][7] = 2;
        map[3][9] = 2;
        map[3][13] = 1;
        map[3][14] = 1;
        map[3][15] = 13;
        map[3][16] = 1;
        map[3][17] = 1;
        map[3][18] = 1;
        map[3][19] = 1;
        map[3][20] = 3;
        map[4][0] = 1;
        map[4][14] = 3;
        map[4][15] = 1;
        map[4][16] = 1;
        map[4][17] = 10;
        map[4][18] = 1;
        map[4][19] = 1;
        map[5][10] = 2;
        map[5][15] = 4;
        map[5][16] = 3;
        map[5][17] = 1;
        map[5][18] = 1;
        map[6][3] = 6;
        map[6][12] = 2;
        map[6][17] = 1;
        map[6][18] = 1;
        map[7][16] = 3;
        map[7][17] = 3;
        map[7][22] = 7;
        map[8][0] = 2;
        map[8][12] = 2;
        map[8][16] = 1;
        map[8][17] = 1;
        map[8][20] = 7;
        map[9][5] = 2;
        map[9][15] = 3;
        map[9][16] = 1;
        map[9][17] = 1;
        map[10][9] = 2;
        map[10][13] = 2;
        map[10][16] = 1;
        map[10][17] = 1;
        map[10][18] = 3;
        map[10][19] = 3;
        map[10][21] = 7;
        map[11][17] = 3;
        map[11][18] = 10;
        map[11][19] = 1;
        map[12][13] = 2;
        map[12][17] = 1;
        map[12][18] = 1;
        map[12][22] = 7;
        map[13][1] = 2;
        map[13][17] = 1;
        map[13][18] = 3;
        map[14][2] = 2;
        map[14][4] = 2;
        map[14][5] = 2;
        map[14][6] = 2;
        map[14][10] = 2;
        map[14][13] = 10;
        map[14][17] = 1;
        map[14][18] = 3;
        map[14][21] = 7;
        map[15][3] = 2;
        map[15][17] = 1;
        map[15][18] = 1;
        map[15][19] = 3;
        map[16][8] = 2;
        map[16][18] = 3;
        map[16][19] = 3;
        map[16][20] = 7;
        map[17][19] = 3;
        map[18][5] = 5;
        map[18][13] = 2;
        map[18][21] = 7;
        map[19][3] = 5;
        map[19][7] = 5;
        map[20][1] = 5;
        map[20][5] = 8;
        map[20][9] = 5;
        map[20][16] = 2;
        map[21][3] = 5;
        map[21][7] = 5;
        map[21][12] = 7;
        map[21][18] = 7;
        map[21][21] = 10;
        map[22][5] = 5;
        map[22][15] = 7;
        map[23][23] = 10;

        stage2Map = new int[24][24];

        stage2Map[0][0] = 9;
        stage2Map[0][6] = 2;
        stage2Map[0][19] = 1;
        stage2Map[0][20] = 3;
        stage2Map[0][21] = 1;
        stage2Map[0][22] = 1;
        stage2Map[0][23] = 1;
        stage2Map[1][5] = 2;
        stage2Map[1][9] = 6;
        stage2Map[1][12] = 2;
        stage2Map[1][13] = 2;
        stage2Map[1][14] = 2;
        stage2Map[1][19] = 1;
        stage2Map[1][20] = 1;
        stage2Map[1][21] = 4;
        stage2Map[1][22] = 8;
        stage2Map[1][23] = 1;
        stage2Map[2][20] = 1;
        stage2Map[2][21] = 1;
        stage2Map[2][22] = 4;
        stage2Map[2][23] = 1;
        stage2Map[3][2] = 6;
        stage2Map[3][5] = 6;
        stage2Map[3][13] = 6;
        stage2Map[3][21] = 1;
        stage2Map[3][22] = 1;
        stage2Map[3][23] = 1;
        stage2Map[4][4] = 2;
        stage2Map[4][7] = 2;
        stage2Map[4][11] = 2;
        stage2Map[4][22] = 1;
        stage2Map[4][23] = 1;
        stage2Map[5][6] = 2;
        stage2Map[5][11] = 2;
        stage2Map[5][12] = 2;
        stage2Map[5][13] = 2;
        stage2Map[5][14] = 2;
        stage2Map[6][1] = 6;
        stage2Map[6][10] = 2;
        stage2Map[6][11] = 2;
        stage2Map[6][12] = 14;
        stage2Map[6][13] = 14;
        stage2Map[6][14] = 14;
        stage2Map[6][15] = 2;
        stage2Map[6][16] = 2;
        stage2Map[6][17] = 2;
        stage2Map[7][4] = 2;
        stage2Map[7][10] = 14;
        stage2Map[7][11] = 14;
        stage2Map[7][12] = 14;
        stage2Map[7][13] = 14;
        stage2Map[7][14] = 14;
        stage2Map[7][15] = 14;
        stage2Map[7][16] = 14;
        stage2Map[7][17] = 14;
        stage2Map[7][18] = 2;
        stage2Map[7][19] = 2;
        stage2Map[7][20] = 2;
        stage2Map[8][1] = 8;
        stage2Map[8][7] = 2;
        stage2Map[8][8] = 2;
        stage2Map[8][9] = 2;
        stage2Map[8][10] = 14;
        stage2Map[8][11] = 14;
        stage2Map[8][12] = 14;
        stage2Map[8][13] = 7;
        stage2Map[8][15] = 14;
        stage2Map[8][16] = 14;
        stage2Map[8][17] = 14;
        stage2Map[8][18] = 14;
        stage2Map[8][19] = 14;
        stage2Map[8][20] = 14;
        stage2Map[8][21] = 2;
        stage2Map[8][22] = 2;
        stage2Map[9][7] = 2;
        stage2Map[9][8] = 2;
        stage2Map[9][9] = 2;
        stage2Map[9][10] = 14;
        stage2Map[9][11] = 14;
        stage2Map[9][12] = 7;
        stage2Map[9][21] = 14;
        stage2Map[9][23] = 2;
        stage2Map[10][1] = 6;
        stage2Map[10][5] = 2;
        stage2Map[10][8] = 2;
        stage2Map[10][9] = 14;
        stage2Map[10][10] = 14;
        stage2Map[10][11] = 7;
        stage2Map[10][15] = 4;
        stage2Map[10][16] = 4;
        stage2Map[10][17] = 4;
        stage2Map[10][21] = 14;
        stage2Map[10][22] = 2;
        stage2Map[10][23] = 2;
        stage2Map[11][4] = 2;
        stage2Map[11][8] = 2;
        stage2Map[11][9] = 14;
        stage2Map[11][10] = 14;
        stage2Map[11][14] = 1;
        stage2Map[11][15] = 1;
        stage2Map[11][16] = 10;
        stage2Map[11][17] = 1;
        stage2Map[11][18] = 13;
        stage2Map[11][21] = 14;
        stage2Map[11][23] = 2;
        stage2Map[12][4] = 2;
        stage2Map[12][6] = 6;
        stage2Map[12][8] = 2;
        stage2Map[12][9] = 14;
        stage2Map[12][10] = 14;
        stage2Map[12][13] = 1;
        stage2Map[12][14] = 1;
        stage2Map[12][15] = 4;
        stage2Map[12][16] = 1;
        stage2Map[12][17] = 1;
        stage2Map[12][18] = 1;
        stage2Map[12][19] = 1;
        stage2Map[12][21] = 14;
        stage2Map[12][22] = 2;
        stage2Map[13][8] = 2;
        stage2Map[13][9] = 14;
        stage2Map[13][10] = 2;
        stage2Map[13][11] = 2;
        stage2Map[13][12] = 1;
        stage2Map[13][13] = 1;
        stage2Map[13][14] = 1;
        stage2Map[13][15] = 13;
        stage2Map[13][16] = 1;
        stage2Map[13][17] = 11;
        stage2Map[13][18] = 1;
        stage2Map[13][19] = 1;
        stage2Map[13][21] = 14;
        stage2Map[13][22] = 2;
        stage2Map[14][2] = 2;
        stage2Map[14][3] = 2;
        stage2Map[14][7] = 2;
        stage2Map[14][8] = 14;
        stage2Map[14][9] = 14;
        stage2Map[14][12] = 1;
        stage2Map[14][13] = 10;
        stage2Map[14][14] = 3;
        stage2Map[14][15] = 3;
        stage2Map[14][16] = 1;
        stage2Map[14][17] = 1;
        stage2Map[14][18] = 1;
        stage2Map[14][19] = 1;
        stage2Map[14][21] = 14;
        stage2Map[14][22] = 2;
        stage2Map[15][1] = 2;
        stage2Map[15][2] = 2;
        stage2Map[15][3] = 2;
        stage2Map[15][4] = 2;
        stage2Map[15][5] = 2;
        stage2Map[15][7] = 2;
        stage2Map[15][8] = 14;
        stage2Map[15][10] = 1;
        stage2Map[15][11] = 1;
        stage2Map[15][12] = 1;
        stage2Map[15][13] = 1;
        stage2Map[15][14] = 11;
        stage2Map[15][15] = 11;
        stage2Map[15][16] = 3;
        stage2Map[15][17] = 10;
        stage2Map[15][19] = 1;
        stage2Map[15][21] = 14;
        stage2Map[15][22] = 2;
        stage2Map[15][23] = 2;
        stage2Map[16][3] = 2;
        stage2Map[16][7] = 2;
        stage2Map[16][8] = 14;
        stage2Map[16][10] = 1;
        stage2Map[16][14] = 3;
        stage2Map[16][15] = 3;
        stage2Map[16][16] = 3;
        stage2Map[16][21] = 14;
        stage2Map[16][23] = 2;
        stage2Map[17][2] = 2;
        stage2Map[17][6] = 2;
        stage2Map[17][7] = 14;
        stage2Map[17][11] = 14;
        stage2Map[17][12] = 14;
        stage2Map[17][17] = 2;
        stage2Map[17][18] = 2;
        stage2Map[17][20] = 14;
        stage2Map[17][21] = 14;
        stage2Map[18][1] = 2;
        stage2Map[18][6] = 2;
        stage2Map[18][8] = 14;
        stage2Map[18][13] = 14;
        stage2Map[18][16] = 2;
        stage2Map[18][19] = 14;
        stage2Map[18][20] = 14;
        stage2Map[19][0] = 2;
        stage2Map[19][4] = 5;
        stage2Map[19][6] = 2;
        stage2Map[19][7] = 5;
        stage2Map[19][8] = 14;
        stage2Map[19][14] = 14;
        stage2Map[19][15] = 14;
        stage2Map[19][16] = 14;
        stage2Map[19][19] = 14;
        stage2Map[19][22] = 7;
        stage2Map[20][3] = 5;
        stage2Map[20][6] = 2;
        stage2Map[20][7] = 14;
        stage2Map[20][11] = 5;
        stage2Map[20][17] = 14;
        stage2Map[20][18] = 14;
        stage2Map[21][1] = 5;
        stage2Map[21][6] = 2;
        stage2Map[21][7] = 14;
        stage2Map[21][14] = 7;
        stage2Map[21][21] = 7;
        stage2Map[22][3] = 5;
        stage2Map[22][6] = 2;
        stage2Map[22][7] = 14;
        stage2Map[22][11] = 7;
        stage2Map[22][17] = 7;
        stage2Map[23][0] = 5;
        stage2Map[23][6] = 2;
        stage2Map[23][7] = 14;
        stage2Map[23][19] = 7;
        stage2Map[23][23] = 10;

        stage3Map = new int[24][24];

        stage3Map[0][0] = 9;
        stage3Map[0][12] = 2;
        stage3Map[0][16] = 2;
        stage3Map[0][22] = 2;
        stage3Map[1][1] = 9;
        stage3Map[1][4] = 6;
        stage3Map[1][13] = 2;
        stage3Map[1][17] = 2;
        stage3Map[2][15] = 2;
        stage3Map[2][20] = 2;
        stage3Map[2][22] = 2;
        stage3Map[3][3] = 6;
        stage3Map[3][9] = 14;
        stage3Map[3][10] = 14;
        stage3Map[3][11] = 14;
        stage3Map[3][12] = 14;
        stage3Map[3][13] = 14;
        stage3Map[3][14] = 14;
        stage3Map[3][19] = 2;
        stage3Map[3][20] = 2;
        stage3Map[4][7] = 14;
        stage3Map[4][8] = 14;
        stage3Map[4][9] = 2;
        stage3Map[4][11] = 2;
        stage3Map[4][13] = 2;
        stage3Map[4][15] = 14;
        stage3Map[4][16] = 14;
        stage3Map[4][20] = 2;
        stage3Map[5][1] = 6;
        stage3Map[5][6] = 14;
        stage3Map[5][8] = 2;
        stage3Map[5][10] = 2;
        stage3Map[5][12] = 2;
        stage3Map[5][14] = 2;
        stage3Map[5][16] = 2;
        stage3Map[5][17] = 14;
        stage3Map[5][21] = 2;
        stage3Map[6][5] = 14;
        stage3Map[6][7] = 2;
        stage3Map[6][9] = 14;
        stage3Map[6][10] = 14;
        stage3Map[6][11] = 14;
        stage3Map[6][12] = 14;
        stage3Map[6][13] = 14;
        stage3Map[6][14] = 14;
        stage3Map[6][15] = 2;
        stage3Map[6][17] = 2;
        stage3Map[6][18] = 14;
        stage3Map[7][4] = 14;
        stage3Map[7][6] = 2;
        stage3Map[7][8] = 14;
        stage3Map[7][15] = 14;
        stage3Map[7][16] = 2;
        stage3Map[7][18] = 2;
        stage3Map[7][19] = 14;
        stage3Map[8][3] = 14;
        stage3Map[8][5] = 2;
        stage3Map[8][7] = 14;
        stage3Map[8][16] = 14;
        stage3Map[8][17] = 2;
        stage3Map[8][19] = 2;
        stage3Map[8][20] = 14;
        stage3Map[9][3] = 14;
        stage3Map[9][4] = 2;
        stage3Map[9][6] = 14;
        stage3Map[9][9] = 13;
        stage3Map[9][10] = 1;
        stage3Map[9][11] = 13;
        stage3Map[9][12] = 1;
        stage3Map[9][13] = 13;
        stage3Map[9][14] = 1;
        stage3Map[9][17] = 14;
        stage3Map[9][18] = 2;
        stage3Map[9][20] = 14;
        stage3Map[10][1] = 2;
        stage3Map[10][2] = 14;
        stage3Map[10][3] = 2;
        stage3Map[10][5] = 14;
        stage3Map[10][8] = 13;
        stage3Map[10][9] = 3;
        stage3Map[10][10] = 10;
        stage3Map[10][11] = 3;
        stage3Map[10][12] = 13;
        stage3Map[10][13] = 3;
        stage3Map[10][14] = 13;
        stage3Map[10][15] = 1;
        stage3Map[10][18] = 14;
        stage3Map[10][19] = 2;
        stage3Map[10][21] = 14;
        stage3Map[11][2] = 14;
        stage3Map[11][4] = 2;
        stage3Map[11][5] = 14;
        stage3Map[11][7] = 13;
        stage3Map[11][8] = 1;
        stage3Map[11][9] = 13;
        stage3Map[11][10] = 3;
        stage3Map[11][11] = 10;
        stage3Map[11][12] = 3;
        stage3Map[11][13] = 13;
        stage3Map[11][14] = 3;
        stage3Map[11][15] = 13;
        stage3Map[11][16] = 1;
        stage3Map[11][18] = 14;
        stage3Map[11][20] = 2;
        stage3Map[11][21] = 14;
        stage3Map[12][2] = 14;
        stage3Map[12][3] = 2;
        stage3Map[12][5] = 14;
        stage3Map[12][7] = 1;
        stage3Map[12][8] = 13;
        stage3Map[12][9] = 3;
        stage3Map[12][10] = 13;
        stage3Map[12][11] = 3;
        stage3Map[12][12] = 13;
        stage3Map[12][13] = 3;
        stage3Map[12][14] = 13;
        stage3Map[12][15] = 1;
        stage3Map[12][16] = 13;
        stage3Map[12][18] = 14;
        stage3Map[12][19] = 2;
        stage3Map[12][21] = 14;
        stage3Map[13][0] = 2;
        stage3Map[13][2] = 14;
        stage3Map[13][4] = 2;
        stage3Map[13][5] = 14;
        stage3Map[13][8] = 1;
        stage3Map[13][9] = 13;
        stage3Map[13][10] = 3;
        stage3Map[13][11] = 13;
        stage3Map[13][12] = 3;
        stage3Map[13][13] = 13;
        stage3Map[13][14] = 1;
        stage3Map[13][15] = 13;
        stage3Map[13][18] = 14;
        stage3Map[13][20] = 2;
        stage3Map[13][21] = 14;
        stage3Map[14][3] = 14;
        stage3Map[14][5] = 2;
        stage3Map[14][6] = 14;
        stage3Map[14][9] = 1;
        stage3Map[14][10] = 13;
        stage3Map[14][11] = 1;
        stage3Map[14][12] = 13;
        stage3Map[14][13] = 1;
        stage3Map[14][14] = 13;
        stage3Map[14][17] = 14;
        stage3Map[14][19] = 2;
        stage3Map[14][20] = 14;
        stage3Map[15][1] = 2;
        stage3Map[15][3] = 14;
        stage3Map[15][4] = 2;
        stage3Map[15][6] = 2;
        stage3Map[15][7] = 14;
        stage3Map[15][16] = 14;
        stage3Map[15][18] = 2;
        stage3Map[15][20] = 14;
        stage3Map[16][4] = 14;
        stage3Map[16][5] = 2;
        stage3Map[16][7] = 2;
        stage3Map[16][8] = 14;
        stage3Map[16][15] = 14;
        stage3Map[16][17] = 10;
        stage3Map[16][19] = 14;
        stage3Map[17][5] = 14;
        stage3Map[17][6] = 2;
        stage3Map[17][8] = 2;
        stage3Map[17][9] = 14;
        stage3Map[17][10] = 14;
        stage3Map[17][11] = 14;
        stage3Map[17][12] = 14;
        stage3Map[17][13] = 14;
        stage3Map[17][14] = 14;
        stage3Map[17][16] = 2;
        stage3Map[17][18] = 14;
        stage3Map[18][1] = 2;
        stage3Map[18][3] = 2;
        stage3Map[18][6] = 14;
        stage3Map[18][7] = 2;
        stage3Map[18][9] = 2;
        stage3Map[18][11] = 2;
        stage3Map[18][13] = 2;
        stage3Map[18][15] = 2;
        stage3Map[18][17] = 14;
        stage3Map[19][7] = 14;
        stage3Map[19][8] = 14;
        stage3Map[19][10] = 2;
        stage3Map[19][12] = 2;
        stage3Map[19][14] = 2;
        stage3Map[19][15] = 14;
        stage3Map[19][16] = 14;
        stage3Map[20][9] = 14;
        stage3Map[20][10] = 14;
        stage3Map[20][11] = 14;
        stage3Map[20][12] = 14;
        stage3Map[20][13] = 14;
        stage3Map[20][14] = 14;
        stage3Map[20][20] = 10;
        stage3Map[21][2] = 2;
        stage3Map[23][0] = 2;
        stage3Map[23][3] = 2;
        stage3Map[23][6] = 2;
        stage3Map[23][23] = 10;

        itemCount = 0;

        for(i = 0; i < 65; i++) units[i] = new Unit(0,0,0,0);

        // Side 1 gets slots 1 to 9 and side 2 gets slots 33 to 41. The first argument runs on from
        // where the previous loop value left off. For stage 2, slots 1 to 9 get 10 to 18 and slots
        // 33 to 41 get 19 to 27.
        for(scratch = ((stage-1) * 9) + 1, i = 1; i < 10; i++, scratch++) {

            units[i] = new Unit(scratch, 1, 999, 0);
            units[(i + 32)] = new Unit(scratch + 9, 2, 999, 0);

        }

        // Side 1 starts in the 3x3 block at the top-left corner, numbered 1 to 9 row by row. This
        // matches the slots filled above.
        for(i = 1, r = 0; r < 3; r++) for (col = 0; col < 3; col++) { 

            spawnGrid[r][col] = i;
            i++;

        } 

        // Side 2 starts in the bottom-right 3x3 block, numbered 33 to 41 to match its slots.
        for(i = 33, r = 21; r < 24; r++) for(col = 21; col < 24; col++) {

            spawnGrid[r][col] = i;
            i++;

        }

        // A tile's index equals the grid value it describes. sumTileValues indexes tileTypes
        // directly by grid value, so every map may only contain values 0 to 14.
        tileTypes[0] = new Tile(0, 1, 1, 1, 0, 0, 0, 0, 0);
        tileTypes[1] = new Tile(1, 1, 1, 1, 0, 1, 1, 0, 0);

        tileTypes[2] = new Tile(2, 2, 1, 9, 0, 2, 2, 0, 0);

        tileTypes[3] = new Tile(3, 2, 1, 1, 0, 3, 3, 0, 0);
        tileTypes[4] = new Tile(4, 9, 1, 1, 0, 4, 4, 0, 0);

        tileTypes[5] = new Tile(5, 2, 1, 2, 0, 6, 7, 0, 7);
        tileTypes[6] = new Tile(6, 2, 1, 2, 100, 6, 7, 0, 7);
        tileTypes[7] = new Tile(7, 2, 1, 2, -100, 6, 7, 0, 7);

        tileTypes[8] = new Tile(8, 2, 1, 2, 0, 9, 10, 0, 9);
        tileTypes[9] = new Tile(9, 2, 1, 2, 0, 9, 10, 1, 9);
        tileTypes[10] = new Tile(10, 2, 1, 2, 0, 9, 10, 2, 9);

        tileTypes[11] = new Tile(11, 2, 1, 2, 0, 12, 13, 0, 7);
        tileTypes[12] = new Tile(12, 2, 1, 2, 100, 12, 13, 0, 7);
        tileTypes[13] = new Tile(13, 2, 1, 2, -100, 12, 13, 0, 7);

        tileTypes[14] = new Tile(14, 9, 9, 4, 0, 14, 14, 0, 0);

    }

    public final void loadItemsFromMap() {

        itemCount = 0;

        for(i = 0; i < 11; i++) {

            items[i] = new Item(0, 0, 0, 0, 0);
            itemsCopy[i] = new Item(0, 0, 0, 0, 0);

        }

        // Items are numbered from 1 in row-major scan order. items has 11 slots, so a map with more
        // than 10 cells of value 8, 9 or 10 would overflow it. Each map built here has 7 such
        // cells.
        for(i = 1, r = 0; r < 24; r++) for(col = 0; col < 24; col++) {

            if (map[r][col] == 8) {

                items[i] = new Item(col, r, 0, 0, 0);
                i++;
                itemCount++;

            }

            if (map[r][col] == 9) {

                items[i] = new Item(col, r, 0, 0, 1);
                i++;
                itemCount++;

            }

            if (map[r][col] == 10) {

                items[i] = new Item(col, r, 0, 0, 2);
                i++;
                itemCount++;

            }

        }

    }

    /**
     * Side 1 works on its own slots and any other value on side 2's. Empty slots (health of 0)
     * are skipped. The +20 is not capped here. clampToLimits is what limits health to the type's
     * hp.
     */
    public final void refreshSide(int side) {

        if (side == 1) {

            for (i = 1; i <= 32; i++) {

                if (units[i].health != 0) {

                    // findPosition returns 0 for a unit not found in spawnGrid, so that unit is
                    // tested against cell column 0, row 0.
                    j = findPosition(i) /100;
                    unitRow = findPosition(i) %100;

                    if (units[i].carrier != 0 || map[unitRow][j] == 9 || map[unitRow][j] == 6 || map[unitRow][j] == 12) units[i].health += 20;

                }

            }

        } else for (i = 33; i <= 64; i++) {

            if(units[i].health != 0) {

                j = findPosition(i) / 100;
                unitRow = findPosition(i) % 100;

                if (map[unitRow][j] == 10 || map[unitRow][j] == 7 || map[unitRow][j] == 13) units[i].health += 20;

            }

        }

    }

    /**
     * Sums the tile income of every cell on the current map. Side 1 counts only positive income and
     * any other side only negative income, and the result is always non-negative. For example, two
     * cells whose tile income is -100 give 200 for side 2.
     */
    public final int sumTileValues(int side) {

        int income = 0;

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (side == 1 && tileTypes[map[r][col]].income > 0) income += tileTypes[map[r][col]].income;

            if (side != 1 && tileTypes[map[r][col]].income < 0) income += tileTypes[map[r][col]].income;

        }

        if (income < 0) income *= -1;

        return income;

    }

    public final void activateAll() {

        for(i = 1; i <= 64; i++) {

            units[i].ready = 1;

        }

    }

    public final void deactivate(int unit) {

        units[unit].ready = 0;

    }

    /**
     * Only stages 2 and 3 do anything. The first map exists only in map, so after it is replaced
     * it cannot be loaded again. loadItemsFromMap reads map, so call it after this method.
     */
    public final void mapLoad(int stage) {

        for(col = 0; col < 24; col++) for(r = 0; r < 24; r++) {

            if (2 == stage) map[r][col] = stage2Map[r][col];

            if (3 == stage) map[r][col] = stage3Map[r][col];

        }

    }

    public final void clampToLimits(SpriteData[] unitTypes) {

        for (i = 1; i <= 64; i++) {

            if (units[i].health > unitTypes[units[i].typeId].hp) units[i].health = unitTypes[units[i].typeId].hp;

        }

    }

    /**
     * x is the column and y the row. An empty cell points at slot 0, and both branches then return
     * 0.
     */
    public final int unitAt(int x, int y) {

        if (units[spawnGrid[y][x]].ready == 1)return spawnGrid[y][x];
        else return 0;

    }

    /**
     * Counts remaining down by one per call for active items of the given side. It stops at 0 and
     * never goes below it.
     */
    public final void decrementCounters(int side) {

        for (i = 1; i <= itemCount; i++) {

            if (items[i].typeId != 0 && items[i].remaining != 0 && items[i].owner == side) items[i].remaining -= 1;

        }

    }

    public final void setItemState(int item, int typeId, int turns) {

        items[item].typeId = typeId;
        items[item].remaining = turns;

    }

    public final int getHealth(int unit) {

        return units[unit].health;

    }

    // Position of a unit packed as column * 100 + row.
    public final int findPosition(int item) {

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (spawnGrid[r][col] == item) return (col * 100) + r;

        }

        return 0;

    }

    /**
     * Packs col and row the same way findPosition packs column and row.
     */
    public final int getItemPosition(int item) {

        return items[item].col * 100 + items[item].row;

    }

    /**
     * Takes the first slot with health of 0 in the side's range: 1 to 32 when side is 1, and 33
     * to 64 for any other value. It returns 0 when the range is full. health is not set here, so
     * the caller must give it a non-zero value, or the next call returns the same slot.
     */
    public final int spawnUnit(int item, int side) {

        if (side == 1) {

            for (i = 1; i <= 33; i++) {

                if (i > 32) {

                    return 0;

                } else if (units[i].health == 0) {

                    break;

                }

            }

        } else {

            for (i = 33; i <= 65; i++) {

                if (i > 64) {

                    return 0;

                } else if (units[i].health == 0) {

                    break;

                }

            }

        }

        // The item's typeId becomes the unit's type index, which clampToLimits uses to index
        // unitTypes.
        units[i].typeId = items[item].typeId;
        // countActive matches units to a side through their side field.
        units[i].side = side;
        units[i].carrier = 0;
        units[i].ready = 1;

        return i;

    }

    /**
     * Setting health to 0 frees these slots for spawnUnit. spawnUnit and activate both leave
     * carrier at 0, so passing 0 clears every such unit.
     */
    public final void resetUnitsInCarrier(int carrier) {

        for(i = 1; i <= 64; i++) if (units[i].carrier == carrier) units[i].health = 0;

    }

    /**
     * Clears only the first spawnGrid cell holding this id. The unit record itself is left as it is.
     */
    public final void removeFromGrid(int item) {

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (spawnGrid[r][col] == item) {

                spawnGrid[r][col] = 0;
                return;

            }

        }

    }

    public final void activate(int unit) {

        units[unit].carrier = 0;

    }

    /**
     * Counts units whose carrier equals the slot number stored at (x, y).
     */
    public final int countUnitsAt(int x, int y) {

        int count = 0;
        int loc = spawnGrid[y][x];

        for(i = 1; i <= 64; i++) if(units[i].carrier == loc) count++;

        return count;

    }

    public final int findBestCell(int x, int y) {

        int bestScore = 0;
        int bestCol = 22;
        int bestRow = 22;

        // Clear entries of 99 first so they cannot take part in the search below.
        for (col = 0; col < 24; col++) {

            for (r = 0; r < 24; r++) {

                if (99 == scoreGrid[r][col]) scoreGrid[r][col] = 0;

            } 

        } 

        // Finds the highest scoreGrid value and returns it packed as column * 100 + row. Ties go to
        // the cell with the larger (24 - col) * (24 - row), and on an equal weight the later cell in
        // the scan wins because the test is >=. For example, equal values at column 2 row 3
        // (weight 22 * 21 = 462) and column 5 row 1 (weight 19 * 23 = 437) keep column 2 row 3.
        // The best value starts at 0, so negative entries never win, and an all-zero scoreGrid
        // returns 0, meaning column 0 row 0.
        for(col = 0; col < 24; col++) for(r = 0; r < 24; r++) {

            // Weight of the current best cell. The starting best of column 22 row 22 gives 2 * 2 =
            // 4, so the first zero cell still replaces it.
            i = (24 - bestCol) * (24 - bestRow);
            scratch = (24 - col) * (24 - r);

            if (bestScore < scoreGrid[r][col]) {

                bestScore = scoreGrid[r][col];
                bestCol = col;
                bestRow = r;

            } else if (bestScore == scoreGrid[r][col]) {

                if (scratch >= i) {

                    bestScore = scoreGrid[r][col];
                    bestCol = col;
                    bestRow = r;

                } 

            } 

        }

        return bestCol * 100 + bestRow;

    }

    /**
     * Counts the units of the given side that have health.
     */
    public final int countActive(int side) {

        int count = 0;

        for(i = 0; i <= 64; i++) if(units[i].side == side && units[i].health > 0) count++;

        return count;

    }

    /**
     * Draws a 12-pixel bar of the given width across the top, with leftUnit's health from the left
     * and rightUnit's health from the right, at one pixel per 3 points. For example, a health of
     * 300 draws 100 pixels, and a health below 3 draws nothing.
     */
    public final void drawHealthBars(Graphics g, int leftUnit, int rightUnit, int width) {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, 12);

        g.setColor(0, 255, 255);
        g.fillRect(0, 0, getHealth(leftUnit) / 3, 12);

        g.setColor(255, 0, 0);
        g.fillRect(width - getHealth(rightUnit) / 3, 0, getHealth(rightUnit) / 3, 12);

    }

}
