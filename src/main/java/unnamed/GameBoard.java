package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameBoard {

    /**
     * i, j, r, col and dxx are shared by every method as loop counters and scratch values, so a
     * method called inside another method's loop must not touch that loop's counter. getRaw uses
     * only col and r, which keeps the i loops in burnInit intact.
     */
    public int i;
    public int j;
    public int units_raw_A;
    public int[][] grid_raw_A;
    public int[][] grid_raw_B;
    public int[][] grid_raw_C;

    /**
     * Number of items makeItems placed in i1, starting at slot 1. reduceRaw2 walks i1 up to this
     * value.
     */
    public int count = 0;
    /**
     * Slots 1 to 32 belong to side 1 and slots 33 to 64 to side 2. Slot 0 is what an empty cA cell
     * points at. The constructor fills slots 0 to 64 only, so slots 65 and 66 stay null.
     */
    public Unit[] u = new Unit[67];
    public Tile[] tl = new Tile[15];
    public Item[] i1 = new Item[11];
    /**
     * cA holds the unit slot number at each cell, indexed [row][column]. 0 means the cell is
     * empty.
     */
    public int[][] cA = new int[24][24];
    public int[][] cB = new int[24][24];
    public int[][] cE = new int[24][24];
    public Item[] i2 = new Item[11];

    public int r;
    public int col;
    public int dxx;

    public GameBoard(int loop) {
        
        // Each map is 24x24 and indexed [row][column]. Unset cells are 0.
        grid_raw_A = new int[24][24];

        grid_raw_A[0][0] = 9;
        grid_raw_A[0][1] = 1;
        grid_raw_A[0][2] = 1;
        grid_raw_A[0][3] = 1;
        grid_raw_A[0][4] = 1;
        grid_raw_A[1][0] = 1;
        grid_raw_A[1][1] = 1;
        grid_raw_A[1][2] = 12;
        grid_raw_A[1][3] = 1;
        grid_raw_A[1][5] = 6;
        grid_raw_A[1][12] = 1;
        grid_raw_A[1][13] = 1;
        grid_raw_A[2][0] = 1;
        grid_raw_A[2][1] = 1;
        grid_raw_A[2][2] = 1;
        grid_raw_A[2][3] = 1;
        grid_raw_A[2][10] = 2;
        grid_raw_A[2][13] = 1;
        grid_raw_A[2][14] = 1;
        grid_raw_A[2][15] = 1;
        grid_raw_A[2][16] = 1;
        grid_raw_A[2][17] = 4;
        grid_raw_A[2][20] = 1;
        grid_raw_A[2][21] = 1;
        grid_raw_A[3][0] = 1;
        grid_raw_A[3][1] = 1;
        grid_raw_A[3][2] = 1;
        grid_raw_A[3][7] = 2;
        grid_raw_A[3][9] = 2;
        grid_raw_A[3][13] = 1;
        grid_raw_A[3][14] = 1;
        grid_raw_A[3][15] = 13;
        grid_raw_A[3][16] = 1;
        grid_raw_A[3][17] = 1;
        grid_raw_A[3][18] = 1;
        grid_raw_A[3][19] = 1;
        grid_raw_A[3][20] = 3;
        grid_raw_A[4][0] = 1;
        grid_raw_A[4][14] = 3;
        grid_raw_A[4][15] = 1;
        grid_raw_A[4][16] = 1;
        grid_raw_A[4][17] = 10;
        grid_raw_A[4][18] = 1;
        grid_raw_A[4][19] = 1;
        grid_raw_A[5][10] = 2;
        grid_raw_A[5][15] = 4;
        grid_raw_A[5][16] = 3;
        grid_raw_A[5][17] = 1;
        grid_raw_A[5][18] = 1;
        grid_raw_A[6][3] = 6;
        grid_raw_A[6][12] = 2;
        grid_raw_A[6][17] = 1;
        grid_raw_A[6][18] = 1;
        grid_raw_A[7][16] = 3;
        grid_raw_A[7][17] = 3;
        grid_raw_A[7][22] = 7;
        grid_raw_A[8][0] = 2;
        grid_raw_A[8][12] = 2;
        grid_raw_A[8][16] = 1;
        grid_raw_A[8][17] = 1;
        grid_raw_A[8][20] = 7;
        grid_raw_A[9][5] = 2;
        grid_raw_A[9][15] = 3;
        grid_raw_A[9][16] = 1;
        grid_raw_A[9][17] = 1;
        grid_raw_A[10][9] = 2;
        grid_raw_A[10][13] = 2;
        grid_raw_A[10][16] = 1;
        grid_raw_A[10][17] = 1;
        grid_raw_A[10][18] = 3;
        grid_raw_A[10][19] = 3;
        grid_raw_A[10][21] = 7;
        grid_raw_A[11][17] = 3;
        grid_raw_A[11][18] = 10;
        grid_raw_A[11][19] = 1;
        grid_raw_A[12][13] = 2;
        grid_raw_A[12][17] = 1;
        grid_raw_A[12][18] = 1;
        grid_raw_A[12][22] = 7;
        grid_raw_A[13][1] = 2;
        grid_raw_A[13][17] = 1;
        grid_raw_A[13][18] = 3;
        grid_raw_A[14][2] = 2;
        grid_raw_A[14][4] = 2;
        grid_raw_A[14][5] = 2;
        grid_raw_A[14][6] = 2;
        grid_raw_A[14][10] = 2;
        grid_raw_A[14][13] = 10;
        grid_raw_A[14][17] = 1;
        grid_raw_A[14][18] = 3;
        grid_raw_A[14][21] = 7;
        grid_raw_A[15][3] = 2;
        grid_raw_A[15][17] = 1;
        grid_raw_A[15][18] = 1;
        grid_raw_A[15][19] = 3;
        grid_raw_A[16][8] = 2;
        grid_raw_A[16][18] = 3;
        grid_raw_A[16][19] = 3;
        grid_raw_A[16][20] = 7;
        grid_raw_A[17][19] = 3;
        grid_raw_A[18][5] = 5;
        grid_raw_A[18][13] = 2;
        grid_raw_A[18][21] = 7;
        grid_raw_A[19][3] = 5;
        grid_raw_A[19][7] = 5;
        grid_raw_A[20][1] = 5;
        grid_raw_A[20][5] = 8;
        grid_raw_A[20][9] = 5;
        grid_raw_A[20][16] = 2;
        grid_raw_A[21][3] = 5;
        grid_raw_A[21][7] = 5;
        grid_raw_A[21][12] = 7;
        grid_raw_A[21][18] = 7;
        grid_raw_A[21][21] = 10;
        grid_raw_A[22][5] = 5;
        grid_raw_A[22][15] = 7;
        grid_raw_A[23][23] = 10;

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

        count = 0;

        for(i = 0; i < 65; i++) u[i] = new Unit(0,0,0,0);

        // Side 1 gets slots 1 to 9 and side 2 gets slots 33 to 41. The first argument runs on from
        // where the previous loop value left off. For loop 2, slots 1 to 9 get 10 to 18 and slots
        // 33 to 41 get 19 to 27.
        for(dxx = ((loop-1) * 9) + 1, i = 1; i < 10; i++, dxx++) {

            u[i] = new Unit(dxx, 1, 999, 0);
            u[(i + 32)] = new Unit(dxx + 9, 2, 999, 0);

        }

        // Side 1 starts in the 3x3 block at the top-left corner, numbered 1 to 9 row by row. This
        // matches the slots filled above.
        for(i = 1, r = 0; r < 3; r++) for (col = 0; col < 3; col++) { 

            cA[r][col] = i;
            i++;

        } 

        // Side 2 starts in the bottom-right 3x3 block, numbered 33 to 41 to match its slots.
        for(i = 33, r = 21; r < 24; r++) for(col = 21; col < 24; col++) {

            cA[r][col] = i;
            i++;

        }

        // A tile's index equals the grid value it describes. getTL indexes tl directly by grid
        // value, so every map may only contain values 0 to 14.
        tl[0] = new Tile(0, 1, 1, 1, 0, 0, 0, 0, 0);
        tl[1] = new Tile(1, 1, 1, 1, 0, 1, 1, 0, 0);

        tl[2] = new Tile(2, 2, 1, 9, 0, 2, 2, 0, 0);

        tl[3] = new Tile(3, 2, 1, 1, 0, 3, 3, 0, 0);
        tl[4] = new Tile(4, 9, 1, 1, 0, 4, 4, 0, 0);

        tl[5] = new Tile(5, 2, 1, 2, 0, 6, 7, 0, 7);
        tl[6] = new Tile(6, 2, 1, 2, 100, 6, 7, 0, 7);
        tl[7] = new Tile(7, 2, 1, 2, -100, 6, 7, 0, 7);

        tl[8] = new Tile(8, 2, 1, 2, 0, 9, 10, 0, 9);
        tl[9] = new Tile(9, 2, 1, 2, 0, 9, 10, 1, 9);
        tl[10] = new Tile(10, 2, 1, 2, 0, 9, 10, 2, 9);

        tl[11] = new Tile(11, 2, 1, 2, 0, 12, 13, 0, 7);
        tl[12] = new Tile(12, 2, 1, 2, 100, 12, 13, 0, 7);
        tl[13] = new Tile(13, 2, 1, 2, -100, 12, 13, 0, 7);

        tl[14] = new Tile(14, 9, 9, 4, 0, 14, 14, 0, 0);

    }

    public final void makeItems() {

        count = 0;

        for(i = 0; i < 11; i++) {

            i1[i] = new Item(0, 0, 0, 0, 0);
            i2[i] = new Item(0, 0, 0, 0, 0);

        }

        // Items are numbered from 1 in row-major scan order. i1 has 11 slots, so a map with more
        // than 10 cells of value 8, 9 or 10 would overflow it. Each map built here has 7 such
        // cells.
        for(i = 1, r = 0; r < 24; r++) for(col = 0; col < 24; col++) {

            if (grid_raw_A[r][col] == 8) {

                i1[i] = new Item(col, r, 0, 0, 0);
                i++;
                count++;

            }

            if (grid_raw_A[r][col] == 9) {

                i1[i] = new Item(col, r, 0, 0, 1);
                i++;
                count++;

            }

            if (grid_raw_A[r][col] == 10) {

                i1[i] = new Item(col, r, 0, 0, 2);
                i++;
                count++;

            }

        }

    }

    /**
     * Loop 1 works on side 1's slots and any other value on side 2's. Empty slots (raw_C of 0) are
     * skipped. The +20 is not capped here. adjStats is what limits raw_C to the type's raw_A.
     */
    public final void burnInit(int loop) {

        if (loop == 1) {

            for (i = 1; i <= 32; i++) {

                if (u[i].raw_C != 0) {

                    // getRaw returns 0 for a unit not found in cA, so that unit is tested against
                    // cell column 0, row 0.
                    j = getRaw(i) /100;
                    units_raw_A = getRaw(i) %100;

                    if (u[i].flag != 0 || grid_raw_A[units_raw_A][j] == 9 || grid_raw_A[units_raw_A][j] == 6 || grid_raw_A[units_raw_A][j] == 12) u[i].raw_C += 20;

                }

            }

        } else for (i = 33; i <= 64; i++) {

            if(u[i].raw_C != 0) {

                j = getRaw(i) / 100;
                units_raw_A = getRaw(i) % 100;

                if (grid_raw_A[units_raw_A][j] == 10 || grid_raw_A[units_raw_A][j] == 7 || grid_raw_A[units_raw_A][j] == 13) u[i].raw_C += 20;

            }

        }

    }

    /**
     * Sums the tile dx of every cell on the current map. Loop 1 counts only positive dx and other
     * loops only negative dx, and the result is always non-negative. For example, two cells whose
     * tile dx is -100 give 200 for loop 2.
     */
    public final int getTL(int loop) {

        int dxa = 0;

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (loop == 1 && tl[grid_raw_A[r][col]].dx > 0) dxa += tl[grid_raw_A[r][col]].dx;

            if (loop != 1 && tl[grid_raw_A[r][col]].dx < 0) dxa += tl[grid_raw_A[r][col]].dx;

        }

        if (dxa < 0) dxa *= -1;

        return dxa;

    }

    public final void resetUnits() {

        for(i = 1; i <= 64; i++) {

            u[i].raw_B = 1;

        }

    }

    public final void resetUnit(int uno) {

        u[uno].raw_B = 0;

    }

    /**
     * Only 2 and 3 do anything. The first map exists only in grid_raw_A, so after it is replaced
     * it cannot be loaded again. makeItems reads grid_raw_A, so call it after this method.
     */
    public final void loadNewMap(int no) {

        for(col = 0; col < 24; col++) for(r = 0; r < 24; r++) {

            if (2 == no) grid_raw_A[r][col] = grid_raw_B[r][col];

            if (3 == no) grid_raw_A[r][col] = grid_raw_C[r][col];

        }

    }

    public final void adjStats(UnitType[] des) {

        for (i = 1; i <= 64; i++) {

            if (u[i].raw_C > des[u[i].raw_D].raw_A) u[i].raw_C = des[u[i].raw_D].raw_A;

        }

    }

    /**
     * x is the column and y the row. An empty cell points at slot 0, and both branches then return
     * 0.
     */
    public final int getID(int x, int y) {

        if (u[cA[y][x]].raw_B == 1)return cA[y][x];
        else return 0;

    }

    /**
     * Counts tempData2 down by one per call for active items of the given loop. It stops at 0 and
     * never goes below it.
     */
    public final void reduceRaw2(int loop) {

        for (i = 1; i <= count; i++) {

            if (i1[i].raw_B != 0 && i1[i].tempData2 != 0 && i1[i].raw_C == loop) i1[i].tempData2 -= 1;

        }

    }

    public final void resetItem(int item, int ttr, int dta) {

        i1[item].raw_B = ttr;
        i1[item].tempData2 = dta;

    }

    public final int getUnitHealth(int cont) {

        return u[cont].raw_C;

    }

    // Position of a unit packed as column * 100 + row.
    public final int getRaw(int item) {

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (cA[r][col] == item) return (col * 100) + r;

        }

        return 0;

    }

    /**
     * Packs index and raw_A the same way getRaw packs column and row.
     */
    public final int getItemRaw(int item) {

        return i1[item].index * 100 + i1[item].raw_A;

    }

    /**
     * Takes the first slot with raw_C of 0 in the side's range: 1 to 32 when sparse is 1, and 33
     * to 64 for any other value. It returns 0 when the range is full. raw_C is not set here, so
     * the caller must give it a non-zero value, or the next call returns the same slot.
     */
    public final int alloc(int ttr, int sparse) {

        if (sparse == 1) {

            for (i = 1; i <= 33; i++) {

                if (i > 32) {

                    return 0;

                } else if (u[i].raw_C == 0) {

                    break;

                }

            }

        } else {

            for (i = 33; i <= 65; i++) {

                if (i > 64) {

                    return 0;

                } else if (u[i].raw_C == 0) {

                    break;

                }

            }

        }

        // The item's raw_B becomes the unit's type index, which adjStats uses to index des.
        u[i].raw_D = i1[ttr].raw_B;
        // countActiveUnits matches units to a side through raw_E.
        u[i].raw_E = sparse;
        u[i].flag = 0;
        u[i].raw_B = 1;

        return i;

    }

    /**
     * Setting raw_C to 0 frees these slots for alloc. alloc and setUnitFlag both leave flag at 0,
     * so passing 0 clears every such unit.
     */
    public final void resetUnitsInCell(int cell) {

        for(i = 1; i <= 64; i++) if (u[i].flag == cell) u[i].raw_C = 0;

    }

    /**
     * Clears only the first cA cell holding this id. The unit record itself is left as it is.
     */
    public final void collapseUnit(int item) {

        for (col = 0; col < 24; col++) for (r = 0; r < 24; r++) {

            if (cA[r][col] == item) {

                cA[r][col] = 0;
                return;

            }

        }

    }

    public final void setUnitFlag(int uno) {

        u[uno].flag = 0;

    }

    /**
     * Counts units whose flag equals the slot number stored at (x, y). The local count hides the
     * field, so the item count stays unchanged.
     */
    public final int countUnitsInCell(int x, int y) {

        int count = 0;
        int loc = cA[y][x];

        for(i = 1; i < 64; i++) if(u[i].flag == loc) count++;

        return count;

    }

    public final int convertAndAddRaw(int x, int y) {

        int r2 = 0;
        int cell = 22;
        int col2 = 22;

        // Clear entries of 99 first so they cannot take part in the search below.
        for (col = 0; col < 24; col++) {

            for (r = 0; r < 24; r++) {

                if (99 == cB[r][col]) cB[r][col] = 0;

            } 

        } 

        // Finds the highest cB value and returns it packed as column * 100 + row. Ties go to the
        // cell with the larger (24 - col) * (24 - row), and on an equal weight the later cell in
        // the scan wins because the test is >=. For example, equal values at column 2 row 3
        // (weight 22 * 21 = 462) and column 5 row 1 (weight 19 * 23 = 437) keep column 2 row 3.
        // The best value starts at 0, so negative entries never win, and an all-zero cB returns 0,
        // meaning column 0 row 0.
        for(col = 0; col < 24; col++) for(r = 0; r < 24; r++) {

            // Weight of the current best cell. The starting best of column 22 row 22 gives 2 * 2 =
            // 4, so the first zero cell still replaces it.
            i = (24 - cell) * (24 - col2);
            dxx = (24 - col) * (24 - r);

            if (r2 < cB[r][col]) {

                r2 = cB[r][col];
                cell = col;
                col2 = r;

            } else if (r2 == cB[r][col]) {

                if (dxx >= i) {

                    r2 = cB[r][col];
                    cell = col;
                    col2 = r;

                } 

            } 

        }

        return cell * 100 + col2;

    }

    /**
     * The local count hides the field, so the item count stays unchanged.
     */
    public final int countActiveUnits(int sparse) {

        int count = 0;

        for(i = 0; i < 64; i++) if(u[i].raw_E == sparse && u[i].raw_C > 0) count++;

        return count;

    }

    /**
     * Draws a 12-pixel bar of width lt across the top, with u's health from the left and u2's
     * health from the right, at one pixel per 3 points. For example, a health of 300 draws 100
     * pixels, and a health below 3 draws nothing. The parameter u hides the unit array only inside
     * this method, and getUnitHealth still reads the field.
     */
    public final void drawPanel(Graphics g, int u, int u2, int lt) {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, lt, 12);

        g.setColor(0, 255, 255);
        g.fillRect(0, 0, getUnitHealth(u) / 3, 12);

        g.setColor(255, 0, 0);
        g.fillRect(lt - getUnitHealth(u2) / 3, 0, getUnitHealth(u2) / 3, 12);

    }

}
