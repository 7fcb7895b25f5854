package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameBoard {

    /**
     * i, j, r, col and dxx are shared by every method as loop counters and scratch values, so a
     * method called inside another method's loop must not touch that loop's counter. findPosition
     * uses only col and r, which keeps the i loops in refreshSide intact.
     */
    public int i;
    public int j;
    public int units_raw_A;
    public int[][] map;
    public int[][] grid_raw_B;
    public int[][] grid_raw_C;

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
    public int dxx;

    public GameBoard(int loop) {
        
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

        grid_raw_B = new int[24][24];

        grid_raw_B[0][0] = 9;
        grid_raw_B[0][6] = 2;
        grid_raw_B[0][19] = 1;
        grid_raw_B[0][20] = 3;
        grid_raw_B[0][21] = 1;
        grid_raw_B[0][22] = 1;
        grid_raw_B[0][23] = 1;
        grid_raw_B[1][5] = 2;
        grid_raw_B[1][9] = 6;
        grid_raw_B[1][12] = 2;
        grid_raw_B[1][13] = 2;
        grid_raw_B[1][14] = 2;
        grid_raw_B[1][19] = 1;
        grid_raw_B[1][20] = 1;
        grid_raw_B[1][21] = 4;
        grid_raw_B[1][22] = 8;
        grid_raw_B[1][23] = 1;
        grid_raw_B[2][20] = 1;
        grid_raw_B[2][21] = 1;
        grid_raw_B[2][22] = 4;
        grid_raw_B[2][23] = 1;
        grid_raw_B[3][2] = 6;
        grid_raw_B[3][5] = 6;
        grid_raw_B[3][13] = 6;
        grid_raw_B[3][21] = 1;
        grid_raw_B[3][22] = 1;
        grid_raw_B[3][23] = 1;
        grid_raw_B[4][4] = 2;
        grid_raw_B[4][7] = 2;
        grid_raw_B[4][11] = 2;
        grid_raw_B[4][22] = 1;
        grid_raw_B[4][23] = 1;
        grid_raw_B[5][6] = 2;
        grid_raw_B[5][11] = 2;
        grid_raw_B[5][12] = 2;
        grid_raw_B[5][13] = 2;
        grid_raw_B[5][14] = 2;
        grid_raw_B[6][1] = 6;
        grid_raw_B[6][10] = 2;
        grid_raw_B[6][11] = 2;
        grid_raw_B[6][12] = 14;
        grid_raw_B[6][13] = 14;
        grid_raw_B[6][14] = 14;
        grid_raw_B[6][15] = 2;
        grid_raw_B[6][16] = 2;
        grid_raw_B[6][17] = 2;
        grid_raw_B[7][4] = 2;
        grid_raw_B[7][10] = 14;
        grid_raw_B[7][11] = 14;
        grid_raw_B[7][12] = 14;
        grid_raw_B[7][13] = 14;
        grid_raw_B[7][14] = 14;
        grid_raw_B[7][15] = 14;
        grid_raw_B[7][16] = 14;
        grid_raw_B[7][17] = 14;
        grid_raw_B[7][18] = 2;
        grid_raw_B[7][19] = 2;
        grid_raw_B[7][20] = 2;
        grid_raw_B[8][1] = 8;
        grid_raw_B[8][7] = 2;
        grid_raw_B[8][8] = 2;
        grid_raw_B[8][9] = 2;
        grid_raw_B[8][10] = 14;
        grid_raw_B[8][11] = 14;
        grid_raw_B[8][12] = 14;
        grid_raw_B[8][13] = 7;
        grid_raw_B[8][15] = 14;
        grid_raw_B[8][16] = 14;
        grid_raw_B[8][17] = 14;
        grid_raw_B[8][18] = 14;
        grid_raw_B[8][19] = 14;
        grid_raw_B[8][20] = 14;
        grid_raw_B[8][21] = 2;
        grid_raw_B[8][22] = 2;
        grid_raw_B[9][7] = 2;
        grid_raw_B[9][8] = 2;
        grid_raw_B[9][9] = 2;
        grid_raw_B[9][10] = 14;
        grid_raw_B[9][11] = 14;
        grid_raw_B[9][12] = 7;
        grid_raw_B[9][21] = 14;
        grid_raw_B[9][23] = 2;
        grid_raw_B[10][1] = 6;
        grid_raw_B[10][5] = 2;
        grid_raw_B[10][8] = 2;
        grid_raw_B[10][9] = 14;
        grid_raw_B[10][10] = 14;
        grid_raw_B[10][11] = 7;
        grid_raw_B[10][15] = 4;
        grid_raw_B[10][16] = 4;
        grid_raw_B[10][17] = 4;
        grid_raw_B[10][21] = 14;
        grid_raw_B[10][22] = 2;
        grid_raw_B[10][23] = 2;
        grid_raw_B[11][4] = 2;
        grid_raw_B[11][8] = 2;
        grid_raw_B[11][9] = 14;
        grid_raw_B[11][10] = 14;
        grid_raw_B[11][14] = 1;
        grid_raw_B[11][15] = 1;
        grid_raw_B[11][16] = 10;
        grid_raw_B[11][17] = 1;
        grid_raw_B[11][18] = 13;
        grid_raw_B[11][21] = 14;
        grid_raw_B[11][23] = 2;
        grid_raw_B[12][4] = 2;
        grid_raw_B[12][6] = 6;
        grid_raw_B[12][8] = 2;
        grid_raw_B[12][9] = 14;
        grid_raw_B[12][10] = 14;
        grid_raw_B[12][13] = 1;
        grid_raw_B[12][14] = 1;
        grid_raw_B[12][15] = 4;
        grid_raw_B[12][16] = 1;
        grid_raw_B[12][17] = 1;
        grid_raw_B[12][18] = 1;
        grid_raw_B[12][19] = 1;
        grid_raw_B[12][21] = 14;
        grid_raw_B[12][22] = 2;
        grid_raw_B[13][8] = 2;
        grid_raw_B[13][9] = 14;
        grid_raw_B[13][10] = 2;
        grid_raw_B[13][11] = 2;
        grid_raw_B[13][12] = 1;
        grid_raw_B[13][13] = 1;
        grid_raw_B[13][14] = 1;
        grid_raw_B[13][15] = 13;
        grid_raw_B[13][16] = 1;
        grid_raw_B[13][17] = 11;
        grid_raw_B[13][18] = 1;
        grid_raw_B[13][19] = 1;
        grid_raw_B[13][21] = 14;
        grid_raw_B[13][22] = 2;
        grid_raw_B[14][2] = 2;
        grid_raw_B[14][3] = 2;
        grid_raw_B[14][7] = 2;
        grid_raw_B[14][8] = 14;
        grid_raw_B[14][9] = 14;
        grid_raw_B[14][12] = 1;
        grid_raw_B[14][13] = 10;
        grid_raw_B[14][14] = 3;
        grid_raw_B[14][15] = 3;
        grid_raw_B[14][16] = 1;
        grid_raw_B[14][17] = 1;
        grid_raw_B[14][18] = 1;
        grid_raw_B[14][19] = 1;
        grid_raw_B[14][21] = 14;
        grid_raw_B[14][22] = 2;
        grid_raw_B[15][1] = 2;
        grid_raw_B[15][2] = 2;
        grid_raw_B[15][3] = 2;
        grid_raw_B[15][4] = 2;
        grid_raw_B[15][5] = 2;
        grid_raw_B[15][7] = 2;
        grid_raw_B[15][8] = 14;
        grid_raw_B[15][10] = 1;
        grid_raw_B[15][11] = 1;
        grid_raw_B[15][12] = 1;
        grid_raw_B[15][13] = 1;
        grid_raw_B[15][14] = 11;
        grid_raw_B[15][15] = 11;
        grid_raw_B[15][16] = 3;
        grid_raw_B[15][17] = 10;
        grid_raw_B[15][19] = 1;
        grid_raw_B[15][21] = 14;
        grid_raw_B[15][22] = 2;
        grid_raw_B[15][23] = 2;
        grid_raw_B[16][3] = 2;
        grid_raw_B[16][7] = 2;
        grid_raw_B[16][8] = 14;
        grid_raw_B[16][10] = 1;
        grid_raw_B[16][14] = 3;
        grid_raw_B[16][15] = 3;
        grid_raw_B[16][16] = 3;
        grid_raw_B[16][21] = 14;
        grid_raw_B[16][23] = 2;
        grid_raw_B[17][2] = 2;
        grid_raw_B[17][6] = 2;
        grid_raw_B[17][7] = 14;
        grid_raw_B[17][11] = 14;
        grid_raw_B[17][12] = 14;
        grid_raw_B[17][17] = 2;
        grid_raw_B[17][18] = 2;
        grid_raw_B[17][20] = 14;
        grid_raw_B[17][21] = 14;
        grid_raw_B[18][1] = 2;
        grid_raw_B[18][6] = 2;
        grid_raw_B[18][8] = 14;
        grid_raw_B[18][13] = 14;
        grid_raw_B[18][16] = 2;
        grid_raw_B[18][19] = 14;
        grid_raw_B[18][20] = 14;
        grid_raw_B[19][0] = 2;
        grid_raw_B[19][4] = 5;
        grid_raw_B[19][6] = 2;
        grid_raw_B[19][7] = 5;
        grid_raw_B[19][8] = 14;
        grid_raw_B[19][14] = 14;
        grid_raw_B[19][15] = 14;
        grid_raw_B[19][16] = 14;
        grid_raw_B[19][19] = 14;
        grid_raw_B[19][22] = 7;
        grid_raw_B[20][3] = 5;
        grid_raw_B[20][6] = 2;
        grid_raw_B[20][7] = 14;
        grid_raw_B[20][11] = 5;
        grid_raw_B[20][17] = 14;
        grid_raw_B[20][18] = 14;
        grid_raw_B[21][1] = 5;
        grid_raw_B[21][6] = 2;
        grid_raw_B[21][7] = 14;
        grid_raw_B[21][14] = 7;
        grid_raw_B[21][21] = 7;
        grid_raw_B[22][3] = 5;
        grid_raw_B[22][6] = 2;
        grid_raw_B[22][7] = 14;
        grid_raw_B[22][11] = 7;
        grid_raw_B[22][17] = 7;
        grid_raw_B[23][0] = 5;
        grid_raw_B[23][6] = 2;
        grid_raw_B[23][7] = 14;
        grid_raw_B[23][19] = 7;
        grid_raw_B[23][23] = 10;

        grid_raw_C = new int[24][24];

        grid_raw_C[0][0] = 9;
        grid_raw_C[0][12] = 2;
        grid_raw_C[0][16] = 2;
        grid_raw_C[0][22] = 2;
        grid_raw_C[1][1] = 9;
        grid_raw_C[1][4] = 6;
        grid_raw_C[1][13] = 2;
        grid_raw_C[1][17] = 2;
        grid_raw_C[2][15] = 2;
        grid_raw_C[2][20] = 2;
        grid_raw_C[2][22] = 2;
        grid_raw_C[3][3] = 6;
        grid_raw_C[3][9] = 14;
        grid_raw_C[3][10] = 14;
        grid_raw_C[3][11] = 14;
        grid_raw_C[3][12] = 14;
        grid_raw_C[3][13] = 14;
        grid_raw_C[3][14] = 14;
        grid_raw_C[3][19] = 2;
        grid_raw_C[3][20] = 2;
        grid_raw_C[4][7] = 14;
        grid_raw_C[4][8] = 14;
        grid_raw_C[4][9] = 2;
        grid_raw_C[4][11] = 2;
        grid_raw_C[4][13] = 2;
        grid_raw_C[4][15] = 14;
        grid_raw_C[4][16] = 14;
        grid_raw_C[4][20] = 2;
        grid_raw_C[5][1] = 6;
        grid_raw_C[5][6] = 14;
        grid_raw_C[5][8] = 2;
        grid_raw_C[5][10] = 2;
        grid_raw_C[5][12] = 2;
        grid_raw_C[5][14] = 2;
        grid_raw_C[5][16] = 2;
        grid_raw_C[5][17] = 14;
        grid_raw_C[5][21] = 2;
        grid_raw_C[6][5] = 14;
        grid_raw_C[6][7] = 2;
        grid_raw_C[6][9] = 14;
        grid_raw_C[6][10] = 14;
        grid_raw_C[6][11] = 14;
        grid_raw_C[6][12] = 14;
        grid_raw_C[6][13] = 14;
        grid_raw_C[6][14] = 14;
        grid_raw_C[6][15] = 2;
        grid_raw_C[6][17] = 2;
        grid_raw_C[6][18] = 14;
        grid_raw_C[7][4] = 14;
        grid_raw_C[7][6] = 2;
        grid_raw_C[7][8] = 14;
        grid_raw_C[7][15] = 14;
        grid_raw_C[7][16] = 2;
        grid_raw_C[7][18] = 2;
        grid_raw_C[7][19] = 14;
        grid_raw_C[8][3] = 14;
        grid_raw_C[8][5] = 2;
        grid_raw_C[8][7] = 14;
        grid_raw_C[8][16] = 14;
        grid_raw_C[8][17] = 2;
        grid_raw_C[8][19] = 2;
        grid_raw_C[8][20] = 14;
        grid_raw_C[9][3] = 14;
        grid_raw_C[9][4] = 2;
        grid_raw_C[9][6] = 14;
        grid_raw_C[9][9] = 13;
        grid_raw_C[9][10] = 1;
        grid_raw_C[9][11] = 13;
        grid_raw_C[9][12] = 1;
        grid_raw_C[9][13] = 13;
        grid_raw_C[9][14] = 1;
        grid_raw_C[9][17] = 14;
        grid_raw_C[9][18] = 2;
        grid_raw_C[9][20] = 14;
        grid_raw_C[10][1] = 2;
        grid_raw_C[10][2] = 14;
        grid_raw_C[10][3] = 2;
        grid_raw_C[10][5] = 14;
        grid_raw_C[10][8] = 13;
        grid_raw_C[10][9] = 3;
        grid_raw_C[10][10] = 10;
        grid_raw_C[10][11] = 3;
        grid_raw_C[10][12] = 13;
        grid_raw_C[10][13] = 3;
        grid_raw_C[10][14] = 13;
        grid_raw_C[10][15] = 1;
        grid_raw_C[10][18] = 14;
        grid_raw_C[10][19] = 2;
        grid_raw_C[10][21] = 14;
        grid_raw_C[11][2] = 14;
        grid_raw_C[11][4] = 2;
        grid_raw_C[11][5] = 14;
        grid_raw_C[11][7] = 13;
        grid_raw_C[11][8] = 1;
        grid_raw_C[11][9] = 13;
        grid_raw_C[11][10] = 3;
        grid_raw_C[11][11] = 10;
        grid_raw_C[11][12] = 3;
        grid_raw_C[11][13] = 13;
        grid_raw_C[11][14] = 3;
        grid_raw_C[11][15] = 13;
        grid_raw_C[11][16] = 1;
        grid_raw_C[11][18] = 14;
        grid_raw_C[11][20] = 2;
        grid_raw_C[11][21] = 14;
        grid_raw_C[12][2] = 14;
        grid_raw_C[12][3] = 2;
        grid_raw_C[12][5] = 14;
        grid_raw_C[12][7] = 1;
        grid_raw_C[12][8] = 13;
        grid_raw_C[12][9] = 3;
        grid_raw_C[12][10] = 13;
        grid_raw_C[12][11] = 3;
        grid_raw_C[12][12] = 13;
        grid_raw_C[12][13] = 3;
        grid_raw_C[12][14] = 13;
        grid_raw_C[12][15] = 1;
        grid_raw_C[12][16] = 13;
        grid_raw_C[12][18] = 14;
        grid_raw_C[12][19] = 2;
        grid_raw_C[12][21] = 14;
        grid_raw_C[13][0] = 2;
        grid_raw_C[13][2] = 14;
        grid_raw_C[13][4] = 2;
        grid_raw_C[13][5] = 14;
        grid_raw_C[13][8] = 1;
        grid_raw_C[13][9] = 13;
        grid_raw_C[13][10] = 3;
        grid_raw_C[13][11] = 13;
        grid_raw_C[13][12] = 3;
        grid_raw_C[13][13] = 13;
        grid_raw_C[13][14] = 1;
        grid_raw_C[13][15] = 13;
        grid_raw_C[13][18] = 14;
        grid_raw_C[13][20] = 2;
        grid_raw_C[13][21] = 14;
        grid_raw_C[14][3] = 14;
        grid_raw_C[14][5] = 2;
        grid_raw_C[14][6] = 14;
        grid_raw_C[14][9] = 1;
        grid_raw_C[14][10] = 13;
        grid_raw_C[14][11] = 1;
        grid_raw_C[14][12] = 13;
        grid_raw_C[14][13] = 1;
        grid_raw_C[14][14] = 13;
        grid_raw_C[14][17] = 14;
        grid_raw_C[14][19] = 2;
        grid_raw_C[14][20] = 14;
        grid_raw_C[15][1] = 2;
        grid_raw_C[15][3] = 14;
        grid_raw_C[15][4] = 2;
        grid_raw_C[15][6] = 2;
        grid_raw_C[15][7] = 14;
        grid_raw_C[15][16] = 14;
        grid_raw_C[15][18] = 2;
        grid_raw_C[15][20] = 14;
        grid_raw_C[16][4] = 14;
        grid_raw_C[16][5] = 2;
        grid_raw_C[16][7] = 2;
        grid_raw_C[16][8] = 14;
        grid_raw_C[16][15] = 14;
        grid_raw_C[16][17] = 10;
        grid_raw_C[16][19] = 14;
        grid_raw_C[17][5] = 14;
        grid_raw_C[17][6] = 2;
        grid_raw_C[17][8] = 2;
        grid_raw_C[17][9] = 14;
        grid_raw_C[17][10] = 14;
        grid_raw_C[17][11] = 14;
        grid_raw_C[17][12] = 14;
        grid_raw_C[17][13] = 14;
        grid_raw_C[17][14] = 14;
        grid_raw_C[17][16] = 2;
        grid_raw_C[17][18] = 14;
        grid_raw_C[18][1] = 2;
        grid_raw_C[18][3] = 2;
        grid_raw_C[18][6] = 14;
        grid_raw_C[18][7] = 2;
        grid_raw_C[18][9] = 2;
        grid_raw_C[18][11] = 2;
        grid_raw_C[18][13] = 2;
        grid_raw_C[18][15] = 2;
        grid_raw_C[18][17] = 14;
        grid_raw_C[19][7] = 14;
        grid_raw_C[19][8] = 14;
        grid_raw_C[19][10] = 2;
        grid_raw_C[19][12] = 2;
        grid_raw_C[19][14] = 2;
        grid_raw_C[19][15] = 14;
        grid_raw_C[19][16] = 14;
        grid_raw_C[20][9] = 14;
        grid_raw_C[20][10] = 14;
        grid_raw_C[20][11] = 14;
        grid_raw_C[20][12] = 14;
        grid_raw_C[20][13] = 14;
        grid_raw_C[20][14] = 14;
        grid_raw_C[20][20] = 10;
        grid_raw_C[21][2] = 2;
        grid_raw_C[23][0] = 2;
        grid_raw_C[23][3] = 2;
        grid_raw_C[23][6] = 2;
        grid_raw_C[23][23] = 10;

        itemCount = 0;

        for(i = 0; i < 65; i++) units[i] = new Unit(0,0,0,0);

        // Side 1 gets slots 1 to 9 and side 2 gets slots 33 to 41. The first argument runs on from
        // where the previous loop value left off. For loop 2, slots 1 to 9 get 10 to 18 and slots
        // 33 to 41 get 19 to 27.
        for(dxx = ((loop-1) * 9) + 1, i = 1; i < 10; i++, dxx++) {

            units[i] = new Unit(dxx, 1, 999, 0);
            units[(i + 32)] = new Unit(dxx + 9, 2, 999, 0);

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
     * Loop 1 works on side 1's slots and any other value on side 2's. Empty slots (health of 0)
     * are skipped. The +20 is not capped here. clampToLimits is what limits health to the type's
     * hp.
     */
    public final void refreshSide(int loop) {

        if (loop == 1) {

            for (i = 1; i <= 32; i++) {

                if (units[i].health != 0) {

                    // findPosition returns 0 for a unit not found in spawnGrid, so that unit is
                    // tested against cell column 0, row 0.
                    j = findPosition(i) /100;
                    units_raw_A = findPosition(i) %100;

                    if (units[i].carrier != 0 || map[units_raw_A][j] == 9 || map[units_raw_A][j] == 6 || map[units_raw_A][j] == 12) units[i].health += 20;

                }

            }

        } else for (i = 33; i <= 64; i++) {

            if(units[i].health != 0) {

                j = findPosition(i) / 100;
                units_raw_A = findPosition(i) % 100;

                if (map[units_raw_A][j] == 10 || map[units_raw_A][j] == 7 || map[units_raw_A][j] == 13) units[i].health += 20;

            }

        }

    }

    /**
     * Sums the tile income of every cell on the current map. Side 1 counts only positive income and
     * any other side only negative income, and the result is always non-negative. For example, two cells
     * whose tile income is -100 give 200 for side 2.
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

    public final void deactivate(int uno) {

        units[uno].ready = 0;

    }

    /**
     * Only 2 and 3 do anything. The first map exists only in map, so after it is replaced
     * it cannot be loaded again. loadItemsFromMap reads map, so call it after this method.
     */
    public final void mapLoad(int no) {

        for(col = 0; col < 24; col++) for(r = 0; r < 24; r++) {

            if (2 == no) map[r][col] = grid_raw_B[r][col];

            if (3 == no) map[r][col] = grid_raw_C[r][col];

        }

    }

    public final void clampToLimits(SpriteData[] des) {

        for (i = 1; i <= 64; i++) {

            if (units[i].health > des[units[i].typeId].hp) units[i].health = des[units[i].typeId].hp;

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
     * Counts remaining down by one per call for active items of the given loop. It stops at 0 and
     * never goes below it.
     */
    public final void decrementCounters(int loop) {

        for (i = 1; i <= itemCount; i++) {

            if (items[i].typeId != 0 && items[i].remaining != 0 && items[i].owner == loop) items[i].remaining -= 1;

        }

    }

    public final void setItemState(int item, int ttr, int dta) {

        items[item].typeId = ttr;
        items[item].remaining = dta;

    }

    public final int getHealth(int cont) {

        return units[cont].health;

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
     * Takes the first slot with health of 0 in the side's range: 1 to 32 when sparse is 1, and 33
     * to 64 for any other value. It returns 0 when the range is full. health is not set here, so
     * the caller must give it a non-zero value, or the next call returns the same slot.
     */
    public final int spawnUnit(int ttr, int sparse) {

        if (sparse == 1) {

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

        // The item's typeId becomes the unit's type index, which clampToLimits uses to index des.
        units[i].typeId = items[ttr].typeId;
        // countActive matches units to a side through their side field.
        units[i].side = sparse;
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

    public final void activate(int uno) {

        units[uno].carrier = 0;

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

        int r2 = 0;
        int cell = 22;
        int col2 = 22;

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
            i = (24 - cell) * (24 - col2);
            dxx = (24 - col) * (24 - r);

            if (r2 < scoreGrid[r][col]) {

                r2 = scoreGrid[r][col];
                cell = col;
                col2 = r;

            } else if (r2 == scoreGrid[r][col]) {

                if (dxx >= i) {

                    r2 = scoreGrid[r][col];
                    cell = col;
                    col2 = r;

                } 

            } 

        }

        return cell * 100 + col2;

    }

    /**
     * Counts the units of side sparse that have health.
     */
    public final int countActive(int sparse) {

        int count = 0;

        for(i = 0; i <= 64; i++) if(units[i].side == sparse && units[i].health > 0) count++;

        return count;

    }

    /**
     * Draws a 12-pixel bar of width lt across the top, with u's health from the left and u2's
     * health from the right, at one pixel per 3 points. For example, a health of 300 draws 100
     * pixels, and a health below 3 draws nothing.
     */
    public final void drawHealthBars(Graphics g, int u, int u2, int lt) {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, lt, 12);

        g.setColor(0, 255, 255);
        g.fillRect(0, 0, getHealth(u) / 3, 12);

        g.setColor(255, 0, 0);
        g.fillRect(lt - getHealth(u2) / 3, 0, getHealth(u2) / 3, 12);

    }

}
