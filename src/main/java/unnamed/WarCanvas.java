/*
 * Runs a turn-based strategy game on a full-screen canvas: handleKey moves a state machine kept in
 * screen, and paint picks a drawing routine from the same value. On the map, units, production
 * sites and tiles live in the GameBoard held in battlefield; moves are checked against a reach
 * grid that markReach fills, and backupBoard and restoreBoard undo a half-finished action. When
 * two units meet, setupBattle copies them into per-side arrays indexed 1 and 2, and every frame of
 * drawBattle both draws and settles shots, bombs, explosions and hits. The player acts through key
 * presses, and side 2 through public methods such as buy, onCommand and updateUnit, which make its
 * choices. A high score and one saved game are kept in record stores as three-byte big-endian
 * values.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import cwhi.CWHI_F_M;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class WarCanvas extends FullCanvas {
    /**
     * Drawn on the title screens at x = progress / 2 + 5, so it slides along with the loading bar;
     * it stays null if /icon.png cannot be loaded.
     */
    public Image icon;
    /**
     * Counter behind the title-screen bar: drawTitle draws progress / 2 pixels of it, or progress
     * / 6 on screens 96 and 97, where saveGame and loadGame step it and finish at 678. It is still
     * 0 when the constructor tests it, so the canvas opens on screen 99.
     */
    public int progress = 0;
    public CWHI_F_M midlet;
    /**
     * Type table indexed by typeId. Entry 0 is a blank type, so a slot whose typeId is 0 reads
     * zero stats; entries 1 to 36 are the buildable types, and their prices never fall as the
     * index rises, which buy relies on.
     */
    public SpriteData[] unitTypes = new SpriteData[41];
    public GameBoard battlefield;
    /**
     * Set to 1 when a save from the map succeeds, so drawMap shows its banner; the soft key,
     * select and movement keys on the map set it back to 0.
     */
    public int saveFlag = 0;
    /**
     * When 1, the last entry of the turn menu starts a free battle between two random types
     * instead of going back to the main menu.
     */
    public int freeBattleMode;
    public int score;
    /**
     * Changed on main-menu entry 2 within 0 to 200, wrapping at both ends, and written beside the
     * high score by saveHighScore.
     */
    public int gameSpeed = 150;
    public int highScore = 0;
    /**
     * Player turns left. advanceTurn takes one per player turn and ends the game once it is 0;
     * setupStage(1) resets it to 101, and drawScore adds 3500 per remaining unit before dividing
     * by 100, so each one is worth 35 points.
     */
    public int fuel = 101;
    /**
     * Current state code. paint and handleKey both switch on it, so a new code needs a drawing
     * branch and a key branch. Being volatile, a change made on one thread is seen by the others.
     */
    public volatile int screen;
    /**
     * Screen to return to after a battle. setupBattle sets it to 1 when the battle starts from a
     * player screen (codes below 70) and to the current code from 70 up; the free-battle screens
     * 66 and 67 leave it unchanged.
     */
    public int nextScreen;
    /**
     * Highest type index that pickAffordableType found for a side; the build list on screen 90 and
     * buy both choose types from 1 up to it.
     */
    public int maxBuildType;
    public int stage = 1;
    /**
     * Build state of the base under the cursor, filled by drawMap while it paints screen 1 and
     * shown in its status line; every key press clears buildTurnsLeft.
     */
    public int buildTurnsLeft = 0;
    public int buildType = 0;
    /**
     * Slots of the units listed on screen 15, one per row in the order drawCarriedList finds them;
     * restoreBoard zeroes all three.
     */
    public int[] carriedUnits = new int[3];
    /**
     * 0 when the acting unit stands on its home cell in the spawn grid, so a move must clear that
     * cell; 1 when it was just produced or is leaving a carrier, where no home cell holds it.
     */
    public int placing = 0;
    /**
     * Funds per side, 1 for the player and 2 for the other side; setupStage and advanceTurn cap
     * them at 99900.
     */
    public int[] money = new int[3];
    /**
     * Shared counter used as the loop variable of many methods. A helper that reuses it inside
     * another method's scratch loop moves that loop. For example, drawBattle's side loop stops
     * early when checkBattleEnd runs setupBattle, which leaves scratch at 3.
     */
    public int scratch = 0;
    /**
     * Shared the same way as scratch; setupBattle, drawBattle, drawCarriedList and the save code
     * all reuse it.
     */
    public int subIndex;
    /**
     * Cursor cell inside the 10 by 9 view, 0 to 9 across and 0 to 8 down; mapColOf and mapRowOf
     * add viewCol and viewRow to turn it into a map cell.
     */
    public int cursorCol = 0;
    public int cursorRow = 0;
    /**
     * Map cell of the current action. clearScores uses mapCol and mapRow as its loop counters and
     * leaves both at 24, so their values must be used before it runs.
     */
    public int mapCol;
    public int mapRow;
    /**
     * Map cell shown at the top-left of the view. With a 24 by 24 map and a 10 by 9 view, viewCol
     * stays within 0 to 14 and viewRow within 0 to 15.
     */
    public int viewCol = 0;
    public int viewRow = 0;
    /**
     * Cell the acting unit started from; applyMove and the boarding path clear it when placing is
     * 0.
     */
    public int homeCol;
    public int homeRow;
    /**
     * Index into messages shown in the status line by drawMap and drawUnitInfo; handleKey zeroes
     * it before each pressed key is handled.
     */
    public int subState;
    /**
     * Slot of the carrier being boarded or emptied; drawCarriedList lists the units whose carrier
     * field equals it.
     */
    public int carrierSlot;
    /**
     * Tile value under the cursor when select was pressed on the map; 9 is the value advanceTile
     * pairs with an item of owner 1.
     */
    public int terrain;
    /**
     * Item on the cell chosen on the map, from findItemIndex; 0 when the cell has none, which the
     * build commit on screen 91 checks before taking money.
     */
    public int itemIndex;
    /**
     * Key code that moveCursor acts on; moveCursorTo sets it to -4 and -2 to replay right and down
     * presses.
     */
    public int lastKey;
    /**
     * Position codes pack a cell as col * 100 + row, so 1205 is column 12, row 5; movePosition
     * holds one and moveCol and moveRow its two parts.
     */
    public int movePosition;
    public int moveCol;
    public int moveRow;
    /**
     * Type of the item at itemIndex when backupBoard ran; restoreBoard writes it back because the
     * item objects themselves are shared, not copied.
     */
    public int savedType;
    /**
     * Board slots of the two units in an action or battle, index 1 for the player and 2 for the
     * other side. findUnitSlot searches slots 1 to 32, findReadyEnemyUnit slots 33 to 64, and
     * createCommanders uses 65 and 66.
     */
    public int[] unitSlot = new int[3];
    public int[] tech = new int[3];
    public int[] imageIndex = new int[250];
    /**
     * Images by fixed index: battle sprites at (typeId - 1) * 2 + facing, explosion frames 80 to
     * 82, projectile, bomb and flash sprites from 139 to 158, the battle background at 159, map
     * sprites at 159 + typeId * 2 - 1 for side 1 and one higher for side 2, tiles at 232 + tile
     * value, acted markers at 246 + side, and a hit flash at 249.
     */
    public Image[] images = new Image[250];
    /**
     * Symbols indexed by a keypad direction 1 to 9: 2 up, 4 left, 6 right, 8 down and the corner
     * digits for diagonals; drawBattle shows the one for heading[1][0].
     */
    public String[] keySymbols;
    /**
     * Shot weapon code in use per side; updateWeapons, findTarget, drawBattle and drawMuzzleFlash
     * switch on it to pick movement, hit rules and looks.
     */
    public int[] unitMode;
    /**
     * Timed effect per side: 13 is drawn by drawBeam, 14 by drawLaser, and 15 runs stepLaunch;
     * effectTimer counts each one.
     */
    public int[] effectType;
    /**
     * Bomb weapon code per side; updateMissiles and updateSpecial choose the flight rules by it
     * and drawBattle the sprite.
     */
    public int[] unitGroup;
    /**
     * typeId of each side's unit in the battle, the index into unitTypes for all its stats and its
     * battle sprite.
     */
    public int[] unitType;
    /**
     * Pending hit code, one of the outcomeTable values; drawUnit applies its damage once and sets
     * it back to 0.
     */
    public int[] attackKind;
    /**
     * 0 while a unit looks right and 1 while it looks left: keys toward the right set 0 and keys
     * toward the left set 1, and updateUnit derives it the same way from the heading.
     */
    public int[] facing;
    /**
     * heading[side][0] is the direction of shots 0 to 2 and heading[side][1] that of extra shots 3
     * and 4, both as keypad directions. updateWeapons moves every shot along the current value
     * each tick, so the key and AI code only change it while shots are idle.
     */
    public int[][] heading;
    public int[] unitX;
    public int[] unitY;
    /**
     * Movement direction for moveUnit as a keypad direction; 0 and 5 match no case there, so the
     * unit stays put.
     */
    public int[] moveDir;
    /**
     * Direction shown by drawMarker at the two track points; startAction copies it into
     * heading[side][1] when the extra shots are launched.
     */
    public int[] attackDir;
    /**
     * Flight direction of bombs 0 to 2, which aimAt, aimDirection and the edge bounces in
     * updateSpecial change during flight.
     */
    public int[][] shotDir;
    /**
     * How many times each homing bomb of groups 17 and 33 has re-aimed; updateMissiles explodes it
     * once the count passes 2.
     */
    public int[][] shotCount;
    /**
     * Age of each shot slot: 0 is free and an active slot counts up from 1. findTarget only tests
     * slots above 1, so a shot cannot hit on the tick it is fired. Slots 0 to 2 are main shots and
     * 3 and 4 the extra pair.
     */
    public int[][] shotActive;
    /**
     * Charge counter. 0 means idle. A charge starts at 1 (or 51 for code 36), advanceCharge raises
     * it by 5 each tick, and it counts as full from 100 on.
     */
    public int[] charge;
    public int[][] shotX;
    public int[][] shotY;
    /**
     * Two marker points on either side of the unit, placed by setShotLine across its direction of
     * travel; extra shots 3 and 4 start 4 pixels inside them. setupBattle parks them at -20.
     */
    public int[][] trackX;
    public int[][] trackY;
    /**
     * Age of the timed effect, 0 when none; each drawing routine counts it up and clears it at its
     * own limit, 9 for the laser, 10 for the beam and 15 for the launch.
     */
    public int[] effectTimer;
    /**
     * Current end points of the beam or laser, kept so findTarget can test them against the other
     * unit and against bombs.
     */
    public int[] effectX1;
    public int[] effectY1;
    public int[] effectX2;
    public int[] effectY2;
    /**
     * Age of each bomb, 0 when free; bombX and bombY hold its top-left corner.
     */
    public int[][] bombActive;
    public int[][] bombX;
    public int[][] bombY;
    /**
     * Explosion age per side. Slots 0 to 2 are the blasts of bombs 0 to 2 and slot 3 the side's
     * own unit blowing up; blastX and blastY place each blast, which findTarget treats as 32
     * pixels square.
     */
    public int[][] blastActive;
    public int[][] blastX;
    public int[][] blastY;
    /**
     * Set by checkBattleEnd for a side whose unit ended the battle without health.
     */
    public int[] wasDestroyed;
    /**
     * Alternates while a hit is shown, so drawUnit can leave the sprite out for one frame.
     */
    public int[] blink;
    /**
     * Limits code 22 to one firing per battle; setupBattle clears it.
     */
    public int[] specialFired;
    /**
     * Charge weapon code waiting for release; clearUnitWeapons fires according to it, and a charge
     * shot leaving the screen clears it.
     */
    public int[] chargeWeapon;
    /**
     * Set to 1 by startAction when it starts one of the plain shot codes, which it then refuses
     * while the flag is 1.
     */
    public int[] spawned;
    /**
     * Multi-use flag: aimMode 1 units flip it with select, codes 6 to 9 set it so fireWeapon may
     * fire, code 16 sets it with the shield, and code 34 counts it up in updateBlade.
     */
    public int[] toggled;
    /**
     * lineEndX doubles as the list cursor on screens 15, 90 and 91 and as the selected type in
     * drawUnitInfo. lineEndY counts the rows in drawCarriedList.
     */
    public int lineEndX;
    public int lineEndY;
    /**
     * Battle time shown next to the heading symbol; setupBattle sets 30, and drawBattle closes the
     * battle once it is below 0.
     */
    public int turnsLeft;
    /**
     * Animation counter: frame % 2 and frame % 3 pick the sprite frame of shots and bombs.
     * setupBattle zeroes it.
     */
    public int frame;
    public int screenWidth;
    /**
     * Canvas height less the 15-pixel soft-key bar; battle clamping, projectile margins and the
     * background fill use it.
     */
    public int screenHeight;
    /**
     * Beam and laser end points relative to a unit's top-left corner, with offsetY paired index
     * for index. Entries 0 to 5 serve drawBeam, three per facing, and 6 to 21 drawLaser, four per
     * end and facing.
     */
    public int[] offsetX;
    public int[] offsetY;
    /**
     * Hit outcome codes: the row is the attack type and the column the defender's defenseClass 0
     * to 2. Rows 0 to 2 halve damage on class 1 (codes 11 to 13), rows 3 to 5 halve it on class 2
     * with a flash (21 to 23), and row 6, blasts, gives class 1 a 0, which is no hit.
     */
    public int[][] outcomeTable;
    /**
     * Spread of a heading: row h holds its two neighbouring directions in columns 0 and 2 and h
     * itself in columns 1, 3 and 4, so row 6 is 3, 6, 9, 6, 6. Rows 0 and 5 are all 0.
     */
    public int[][] directionTable;
    /**
     * Next direction of a homing bomb, by aimAt's code (0 target right, 1 left, 2 below, 3 above)
     * and current direction minus 1. Each entry turns one 45-degree step toward the row's goal:
     * row 0 takes 4 through 7, 8 and 9 to 6, and 1 through 2 and 3 to 6.
     */
    public int[][] turnTable;
    /**
     * aimDirection's result by quadrant of the target (0 up-left, 1 up-right, 2 down-left, 3
     * down-right) and steepness (0 flat, 1 diagonal, 2 steep); row 1 gives right, up-right, up.
     */
    public int[][] facingTable;
    public String[] messages;
    private int helpPage;
    /**
     * Last text drawn on each soft key; drawSoftKey clears the whole bar for one key, so it
     * redraws the other from these.
     */
    private volatile String leftLabel = "";
    private volatile String rightLabel = "";
    /**
     * Top of the soft-key bar, 15 pixels above the canvas bottom; softKeyWidth is the canvas
     * width, the right edge the right label is aligned to.
     */
    private int softKeyY;
    private int softKeyWidth;
    /**
     * Cursor of the turn menu on screen 50, 0 to 2, wrapping both ways; drawMap places its dot
     * from it.
     */
    private int aboutPage;
    /**
     * Main-menu cursor, 0 to 5, wrapping both ways.
     */
    private int menuIndex;
    /**
     * helpOpen shows the help page chosen by helpPage and aboutOpen the about text; either
     * replaces the menu in drawMenu and freezes the menu cursor.
     */
    private boolean helpOpen;
    private boolean aboutOpen;
    private Image splashImage;
    private String[] introText;
    private String[] introText2;
    private String[] introText3;
    private String[] aboutText;

    /**
     * Builds the per-side battle arrays, lookup tables and type table, loads the icon and menu
     * picture, creates the stage 1 board and picks the opening screen. The soft-key bar and battle
     * area sizes are read once here from getWidth and getHeight.
     */
    public WarCanvas(CWHI_F_M midlet) {
        int sep_patch[] = {
            497, 495,
            484, 481, 478, 489, 503, 486, 499, 495,
            483, 483, 509, 497, 471, 474, 396, 390, 419, 422,
            530, 528, 487, 483, 476, 475, 446, 450, 532, 526, 541, 542, 527, 528, 544, 540, 495, 493, 434, 430, 550, 547, 556, 558, 553, 553, 514, 509, 543, 543, 500, 499, 556, 552, 560, 560, 554, 551, 606, 609, 575, 572,
            439, 436, 481, 481, 529, 534, 496, 496, 524, 525, 382, 370, 426, 424, 431, 422, 401, 399, 287, 303, 316,
            172, 165, 172, 164, 162, 173, 165, 174, 193, 186, 194, 183, 185, 196, 186, 197, 194, 195, 194, 194, 194, 194, 195, 194, 193, 173, 195, 165, 169, 194, 173, 191, 191, 192, 192, 191, 192, 191, 191, 192, 176, 168, 175, 159, 160, 176, 172, 177,
            85, 85, 85, 85, 85, 85, 85, 85,
            191, 180, 190, 179, 178, 193, 186, 193, 233, 270, 319, 186, 199, 152, 189, 189, 217, 219, 202, 202,
            1740,
            185, 186, 190, 190, 184, 184, 194, 196, 190, 191, 194, 194, 194, 194, 201, 199, 189, 189, 188, 189, 188, 184, 189, 188, 188, 188, 195, 195, 195, 195, 190, 190, 183, 182, 188, 189, 191, 191, 195, 195, 199, 201, 198, 198, 191, 191, 188, 190, 189, 189,
            929,
            203, 190, 190, 188, 188, 186, 186, 185, 185, 188, 188, 195, 194, 188, 188, 198, 198, 200, 201, 190, 190,
            137, 154, 181, 181, 196, 189, 189, 189, 193, 193, 193, 188, 188, 188, 172, 148, 148, 214};
        keySymbols = new String[]{ "", "\ue697", "↑", "\ue678", "<-",
                                    "", "->", "\ue6a5", "↓", "\ue696"};
        // Per-side arrays have three entries so sides 1 and 2 index them directly; setupBattle's
        // reset loop also clears entry 0.
        unitMode = new int[3];
        effectType = new int[3];
        unitGroup = new int[3];
        unitType = new int[3];
        attackKind = new int[3];
        facing = new int[3];
        // The second dimension is the slot count per side: five shot slots, three bombs, four
        // blasts (one per bomb and one for the unit) and two marker points.
        heading = new int[3][4];
        unitX = new int[3];
        unitY = new int[3];
        moveDir = new int[3];
        attackDir = new int[3];
        shotDir = new int[3][4];
        shotCount = new int[3][4];
        shotActive = new int[3][5];
        charge = new int[3];
        shotX = new int[3][5];
        shotY = new int[3][5];
        trackX = new int[3][2];
        trackY = new int[3][2];
        effectTimer = new int[3];
        effectX1 = new int[3];
        effectY1 = new int[3];
        effectX2 = new int[3];
        effectY2 = new int[3];
        bombActive = new int[3][3];
        bombX = new int[3][3];
        bombY = new int[3][3];
        blastActive = new int[3][4];
        blastX = new int[3][4];
        blastY = new int[3][4];
        wasDestroyed = new int[3];
        blink = new int[3];
        specialFired = new int[3];
        chargeWeapon = new int[3];
        spawned = new int[3];
        toggled = new int[3];
        offsetX = new int[] {
            45, 51, 45, -17, -22, -17, 41, 47, 41, 29, -17, -22, -17, 1, 17, 11, 17, 29, 19, 24, 19, 1
        };
        offsetY = new int[] {
            9, 25, 41, 7, 25, 43, 13, 25, 37, 43, 7, 25, 43, 43, 37, 25, 13, 7, 43, 25, 7, 7
        };
        outcomeTable = new int[][] {
            {
                1, 11, 1
            }, {
                2, 12, 2
            }, {
                3, 13, 3
            }, {
                1, 1, 21
            }, {
                2, 2, 22
            }, {
                3, 3, 23
            }, {
                4, 0, 4
            }
        };
        directionTable = new int[][] {
            new int[5], new int[] {
                4, 1, 2, 1, 1
            }, new int[] {
                1, 2, 3, 2, 2
            }, new int[] {
                2, 3, 6, 3, 3
            }, new int[] {
                1, 4, 7, 4, 4
            }, new int[5], new int[] {
                3, 6, 9, 6, 6
            }, new int[] {
                4, 7, 8, 7, 7
            }, new int[] {
                7, 8, 9, 8, 8
            }, new int[] {
                8, 9, 6, 9, 9
            }
        };
        turnTable = new int[][] {
            new int[] {
                2, 3, 6, 7, 1, 6, 8, 9, 6
            }, new int[] {
                4, 1, 2, 4, 3, 9, 4, 7, 8
            }, new int[] {
                4, 3, 6, 7, 1, 9, 8, 8, 8
            }, new int[] {
                2, 2, 2, 1, 7, 3, 4, 9, 6
            }
        };
        facingTable = new int[][] {
            new int[] {
                4, 1, 2
            }, new int[] {
                6, 3, 2
            }, new int[] {
                4, 7, 8
            }, new int[] {
                6, 9, 8
            }
        };
        messages = new String[]{
            "", "<-\u5355\u5143 \u57FA\u5730->", "<-\u653B\u51FB \u5F85\u673A->", "\u65E0\u6CD5\u79FB\u52A8", "\u5BF9\u8C61\u9009\u62E9", "\u5BF9\u8C61\u65E0 \u5DE6\u8F6F\u952E\u91CD\u65B0\u9009\u62E9", "<-\u79FB\u52A8 \u5C55\u5F00->", "\u642D\u8F7D\u6570\u91CF\u8D85\u8FC7", "\u71C3\u6599\u6570\u8D85\u8FC7", "\u642D\u8F7D->", "\u51FA\u51FB\u5355\u5143\u9009\u62E9", "<-\u6C7A\u5B9A \u653E\u5F03->", "\u5355\u5143\u6570\u8D85\u8FC7"
        };

        int sep_len[] = {
            525, 523,
            512, 509, 506, 517, 531, 514, 527, 523,
            511, 511, 537, 525, 499, 502, 421, 418, 447, 450,
            558, 556, 515, 511, 504, 503, 474, 478, 560, 554, 569, 570, 555, 556, 572, 568, 523, 521, 462, 458, 578, 575, 584, 586, 581, 581, 542, 537, 571, 571, 528, 527, 584, 580, 588, 588, 582, 579, 634, 637, 603, 600,
            467, 464, 509, 509, 557, 562, 524, 524, 552, 553, 410, 398, 454, 452, 459, 450, 429, 427, 312, 331, 344,
            200, 193, 200, 192, 190, 201, 193, 200, 221, 214, 222, 211, 213, 224, 214, 225, 222, 223, 222, 222, 222, 222, 223, 222, 221, 201, 223, 193, 197, 222, 201, 219, 219, 220, 220, 219, 220, 219, 219, 220, 204, 196, 203, 187, 188, 204, 200, 205,
            99, 99, 99, 99, 99, 99, 99, 99,
            219, 208, 218, 207, 206, 221, 214, 221, 261, 298, 347, 214, 227, 180, 217, 217, 245, 247, 230, 230,
            1814,
            211, 213, 218, 218, 212, 212, 222, 224, 218, 219, 222, 222, 222, 222, 229, 227, 217, 217, 216, 217, 214, 212, 217, 216, 216, 216, 223, 223, 223, 223, 218, 218, 211, 208, 216, 217, 219, 219, 223, 223, 227, 229, 226, 226, 219, 219, 216, 218, 217, 217,
            1197,
            231, 218, 218, 216, 216, 214, 214, 213, 213, 216, 216, 223, 222, 216, 216, 226, 226, 228, 229, 218, 218,
            164, 154, 209, 181, 224, 217, 217, 217, 221, 221, 221, 216, 216, 216, 200, 176, 176, 238};
        String[] sep_str = {
            "moon"
        };

        helpPage = 0;
        leftLabel = "";
        rightLabel = "";
        softKeyY = this.getHeight() - 15;
        softKeyWidth = this.getWidth();
        aboutPage = 0;
        String newIntroText[] = {
            "\u661f\u9645\u7ec8\u7ed3\u8005\u662f\u4e00\u6b3e\u6218\u7565\u6e38\u620f,\u6211",
            "\u65b9\u90e8\u961f\u9009\u62e9\u3001\u5236\u9020\u6b66\u5668\u548c\u8fdb\u653b\u7b56",
            "\u7565\u8fce\u6218\u654c\u4eba\u3002", "", "\u4f7f\u7528\u8bf4\u660e\uff1a",
            "[\u4e0a][\u4e0b][\u5de6][\u53f3](\u6216\u6570\u5b572\uff0c8\uff0c4\uff0c6)",
            "\u65b9\u5411\u952e(\u5de6\u624b\u64cd\u4f5c)\uff0c",
            "[#][0][*]\u529f\u80fd\u952e(\u53f3\u624b\u64cd\u4f5c)\u3002",
            "[#]\u952e\u76f8\u5f53\u4e8e\u624b\u67c4\u7684[A]\u952e,",
            "[0]\u952e\u76f8\u5f53\u4e8e\u624b\u67c4\u7684[B]\u952e,",
            "\u6218\u6597\u65f6,\u79fb\u52a8\u7ed3\u675f\u540e\u4f1a\u81ea\u52a8\u641c\u7d22\u654c",
            "\u4eba\uff0c\u5e76\u81ea\u52a8\u53d1\u52a8\u653b\u51fb\u3002" };
        menuIndex = 0;
        helpOpen = false;
        aboutOpen = false;
        introText = new String[]{ "\u3000\u3000\u3000\u3000\u6e38\u620f\u63cf\u8ff0",
                "\u661f\u9645\u7ec8\u7ed3\u8005\u662f\u4e00\u6b3e\u6218\u68cb\u7b56",
                "\u7565\u6e38\u620f\u3002\u6211\u65b9\u90e8\u961f\u9009\u62e9\u3001",
                "\u5236\u9020\u6b66\u5668\u548c\u8fdb\u653b\u7b56\u7565\u8fce\u6218",
                "\u654c\u4eba\u3002\u6e38\u620f\u5171\u67093\u5173\u5730\u56fe\u3002",
                "\u3000\u3000\u3000\u3000\u6e38\u620f\u89c4\u5219     ",
                "\u90e8\u961f\u6bcf\u56de\u5408\u53ef\u4ee5\u6062\u590d20\u70b9",
                "\u7684\u751f\u547d\u529b\u3002\u6d88\u706d\u5168\u90e8\u654c\u519b",
                "\u540e\uff0c\u53ef\u8fdb\u5165\u4e0b\u4e00\u5173\u5730\u56fe\u3002",
                "\u6e38\u620f\u4e2d\uff0c[\u6280]\u7684\u6570\u503c",
                "\u663e\u793a\u519b\u961f\u7684\u6280\u672f\u5f00\u53d1\u80fd\u529b\u3002",
                "\u53ea\u80fd\u751f\u4ea7\u8be5\u6570\u503c\u4ee5\u5185\u7684\u90e8" };
        introText2 = new String[]{ "\u961f\u3002\u6280\u672f\u5f00\u53d1\u80fd\u529b\u6bcf\u56de\u5408",
                "\u90fd\u4f1a\u589e\u957f\u3002\u5404\u56de\u5408\u5e94\u5360\u9886",
                "\u66f4\u591a\u7684\u6b96\u6c11\u5730\u548c\u90fd\u5e02\u4ee5\u83b7",
                "\u5f97\u66f4\u591a\u7684\u8d44\u6e90\u3002", "\u3000\u3000\u3000\u3000\u64cd\u4f5c\u8bf4\u660e:",
                "[\u4e0a][\u4e0b][\u5de6][\u53f3](\u6216\u6570\u5b572\uff0c",
                "8\uff0c4\uff0c6)\u65b9\u5411\u952e\uff0c", "[#][0][*]\u529f\u80fd\u952e\u3002",
                "[5][\u51b3\u5b9a]\uff1a\u90e8\u961f\u3001\u57fa\u5730\u7684",
                "\u9009\u62e9\uff0c\u79fb\u52a8\u4f4d\u7f6e\u7684\u786e\u5b9a\u3002",
                "[9]:\u884c\u52a8\u524d\u672c\u90e8\u961f\u7684\u641c\u7d22\u3002",
                "[7]:\u884c\u52a8\u540e\u672c\u90e8\u961f\u7684\u641c\u7d22\u3002" };
        introText3 = new String[]{ "[3]:\u672c\u519b\u57fa\u5730\u7684\u641c\u7d22\u3002",
                "[\u4e0a][\u4e0b][\u5de6][\u53f3]\uff1a\u673a\u4f53\u7684",
                "\u79fb\u52a8\uff0c\u5c04\u51fb\u65b9\u5411\u7684\u6539\u53d8\u3002",
                "[1]-[9]:\u673a\u4f53\u79fb\u52a8\uff0c\u5c04\u51fb",
                "\u65b9\u5411\u7684\u6539\u53d8(\u53ef\u4ee5\u659c\u65b9\u5411)\u3002",
                "[#]:\u5c04\u51fb\u7c7b\u90e8\u961f\u7684\u653b\u51fb",
                "[0]:\u683c\u6597\u7c7b\u90e8\u961f\u7684\u653b\u51fb",
                "[*]:\u7279\u6b8a\u7c7b\u90e8\u961f\u7684\u653b\u51fb",
                "\u3000\u793a\u4f8b\u5ba2\u670d\u4fe1\u606f\uff1a", "\u5ba2\u670d\u7535\u8bdd:010-00000000",
                "\u5ba2\u670dEMAIL:", "support@publisher.example" };
        aboutText = new String[]{ "\u3000\u3000\u3000\u3000\u5173\u4e8e ",
                "\u793a\u4f8b\u53d1\u884c\u5546",
                "\u4e2d\u56fd\u603b\u53d1\u884c", "http://www.publisher.example",
                "\u5ba2\u670d\u7535\u8bdd:010-00000000", "\u5ba2\u670dEMAIL\uff1a", "support@publisher.example",
                "\u7248\u6743\u6240\u6709\uff1a ",
                "\u793a\u4f8b\u5f00\u53d1\u5546" };

        this.midlet = midlet;
        try {
            this.icon = Image.createImage("/icon.png");
        } catch (IOException ex) {
        }

        unitTypes[0] = new SpriteData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, 0);
        unitTypes[1] = new SpriteData(84, 6, 2, 13, 2, 3, 4, 3, 2, 0, 0, 0, "扎古II", 100, 1, 0, 0);
        unitTypes[2] = new SpriteData(90, 1, 5, 13, 2, 8, 1, 3, 2, 0, 0, 0, "吉姆", 200, 1, 0, 0);
        unitTypes[3] = new SpriteData(88, 3, 4, 13, 2, 25, 6, 3, 3, 0, 0, 0, "大魔", 500, 1, 0, 0);
        unitTypes[4] = new SpriteData(104, 1, 6, 8, 1, 35, 10, 3, 2, 0, 0, 0, "钢加农", 700, 1, 0, 0);
        unitTypes[5] = new SpriteData(110, 1, 8, 14, 2, 0, 0, 3, 3, 0, 0, 0, "勇士", 1000, 2, 0, 0);
        unitTypes[6] = new SpriteData(112, 6, 1, 13, 3, 22, 32, 3, 3, 0, 0, 0, "狄南仲", 1000, 1, 0, 0);
        unitTypes[7] = new SpriteData(120, 9, 2, 13, 4, 25, 8, 3, 3, 0, 0, 0, "基拉多卡", 1300, 1, 0, 0);
        unitTypes[8] = new SpriteData(120, 1, 10, 13, 4, 8, 2, 3, 3, 0, 0, 0, "杰刚", 1300, 1, 0, 0);
        unitTypes[9] = new SpriteData(100, 2, 8, 31, 1, 0, 0, 4, 1, 1, 0, 0, "萨若米速", 1500, 1, 2, 0);
        unitTypes[10] = new SpriteData(126, 2, 12, 2, 12, 18, 8, 3, 3, 0, 1, 1, "爱美号", 1800, 2, 0, 0);
        unitTypes[11] = new SpriteData(130, 5, 3, 13, 3, 3, 10, 3, 4, 0, 0, 0, "京宝樊", 2000, 2, 0, 0);
        unitTypes[12] = new SpriteData(134, 12, 14, 12, 14, 18, 10, 3, 4, 0, 5, 1, "吉恩号", 2400, 2, 0, 0);
        unitTypes[13] = new SpriteData(136, 1, 12, 13, 4, 3, 14, 4, 4, 0, 0, 0, "高达MrkII", 2500, 2, 0, 0);
        unitTypes[14] = new SpriteData(136, 1, 12, 13, 4, 10, 30, 4, 4, 0, 0, 0, "百式", 2800, 2, 0, 0);
        unitTypes[15] = new SpriteData(146, 10, 26, 13, 5, 23, 14, 3, 3, 0, 3, 2, "飙狼", 3000, 2, 0, 0);
        unitTypes[16] = new SpriteData(146, 1, 12, 13, 4, 29, 0, 4, 4, 0, 0, 0, "班多多古", 3200, 2, 1, 0);
        unitTypes[17] = new SpriteData(156, 4, 12, 13, 4, 30, 0, 4, 4, 0, 0, 0, "密沙罗", 3700, 2, 1, 0);
        unitTypes[18] = new SpriteData(168, 2, 16, 13, 4, 18, 12, 4, 4, 0, 6, 1, "卡碧尼", 3800, 2, 0, 0);
        unitTypes[19] = new SpriteData(160, 1, 12, 13, 4, 28, 0, 5, 4, 0, 0, 0, "Z高达", 4000, 2, 1, 0);
        unitTypes[20] = new SpriteData(170, 2, 10, 31, 2, 17, 10, 6, 3, 2, 0, 0, "穆萨", 4200, 2, 2, 0);
        unitTypes[21] = new SpriteData(170, 1, 18, 13, 4, 22, 46, 4, 4, 0, 0, 0, "吉罗斯", 4400, 2, 0, 0);
        unitTypes[22] = new SpriteData(190, 12, 22, 13, 5, 18, 16, 3, 4, 0, 1, 1, "盖马克", 4800, 3, 0, 0);
        unitTypes[23] = new SpriteData(186, 1, 16, 13, 5, 26, 60, 4, 4, 0, 0, 0, "ZZ高达", 5200, 3, 1, 0);
        unitTypes[24] = new SpriteData(190, 12, 22, 13, 4, 18, 18, 5, 5, 0, 2, 1, "沙扎比", 5700, 3, 0, 0);
        unitTypes[25] = new SpriteData(190, 1, 18, 13, 4, 36, 40, 5, 5, 0, 0, 0, "F91", 5700, 3, 0, 0);
        unitTypes[26] = new SpriteData(190, 12, 22, 15, 3, 27, 0, 3, 2, 0, 0, 0, "力高达", 6200, 3, 1, 2);
        unitTypes[27] = new SpriteData(190, 1, 24, 13, 4, 18, 18, 5, 5, 0, 4, 1, "V高达", 6200, 3, 0, 2);
        unitTypes[28] = new SpriteData(196, 1, 24, 13, 4, 16, 5, 5, 5, 0, 0, 0, "V2高达", 6200, 3, 1, 2);
        unitTypes[29] = new SpriteData(190, 4, 20, 14, 3, 23, 20, 5, 5, 0, 7, 2, "自由高达", 6400, 3, 1, 1);
        unitTypes[30] = new SpriteData(200, 34, 26, 13, 4, 8, 3, 5, 5, 0, 7, 2, "飞翼零式高达", 6500, 3, 1, 0);
        unitTypes[31] = new SpriteData(200, 1, 24, 13, 4, 19, 14, 5, 5, 0, 0, 0, "V3高达", 6600, 3, 1, 0);
        unitTypes[32] = new SpriteData(238, 4, 20, 31, 3, 24, 24, 6, 3, 3, 0, 0, "扎木术格鲁", 7800, 3, 2, 0);
        unitTypes[33] = new SpriteData(220, 21, 32, 13, 6, 33, 12, 3, 3, 0, 0, 0, "GP03D\u77f3\u659b\u5170", 8000, 3, 0, 2);
        unitTypes[34] = new SpriteData(230, 20, 50, 13, 6, 18, 20, 3, 3, 0, 1, 1, "\u8475\u66fc\u838e", 8200, 3, 0, 2);
        unitTypes[35] = new SpriteData(236, 12, 36, 20, 50, 18, 20, 3, 3, 0, 1, 1, "阿姆罗", 8400, 3, 0, 2);
        unitTypes[36] = new SpriteData(240, 12, 34, 15, 4, 24, 24, 3, 3, 0, 0, 0, "妖花", 8500, 3, 0, 2);
        // Entries 37 to 40 lie outside the range pickAffordableType scans (36 down to 1) and the
        // range createCommanders draws (1 to 36).
        unitTypes[37] = new SpriteData(0, 4, 10, 15, 3, 39, 0, 0, 5, 0, 0, 0, "", 0, 0, 0, 0);
        unitTypes[38] = new SpriteData(0, 4, 10, 33, 10, 40, 0, 0, 5, 0, 0, 0, "", 0, 0, 0, 0);
        unitTypes[39] = new SpriteData(0, 2, 12, 15, 18, 42, 0, 0, 6, 0, 0, 0, "", 0, 0, 0, 0);
        unitTypes[40] = new SpriteData(0, 12, 20, 33, 10, 41, 0, 0, 3, 0, 0, 0, "", 0, 0, 0, 2);
        try {
            // If the menu picture fails to load it stays null, and drawMenu catches the failure
            // when drawing it.
            splashImage = Image.createImage("/image/159.png");
        } catch (Exception e) {
        }
        helpPage = 0;
        battlefield = new GameBoard(1);

        battlefield.loadItemsFromMap();
        battlefield.clampToLimits(unitTypes);

        // Battle clamping and projectile margins use these sizes, with the bottom 15 pixels left
        // to the soft-key bar.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight() - 15;

        if (progress < 250) {
            screen = 99;
        } else {
            screen = 98;
            nextScreen = 98;
            progress = 0;
            loadHighScore();
        }
    }

    /**
     * Leading zeros for a three-digit file name: 7 gets two zeros, 42 one and 150 none, giving
     * names such as 007, 042 and 150.
     */
    private String zeroPad(int i) {
        return i < 10 ? "00" : i < 100 ? "0" : "";
    }

    /**
     * Repaints the whole canvas: clears it, draws the view that screen selects, then rewrites the
     * soft-key bar with labels for that screen. Screens without their own branch, such as 1 to 8,
     * 50 and 83, fall to drawMap.
     */
    public final void paint(Graphics g) {
        // Small monospace font for everything unless a routine changes it; drawTitle and drawMenu
        // switch to the large one and back.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawBackground(g);

        if (screen == 0) {
            drawMenu(g);
        } else if (96 <= screen && screen <= 99) {
            drawTitle(g);
        } else if (screen == 15) {
            drawCarriedList(g);
        } else if (screen == 20 || screen == 21
                || screen == 67 || screen == 81
                || screen == 82) {
            drawBattle(g);
        } else if (90 <= screen && screen <= 91) {
            drawUnitInfo(g);
        } else if (screen == 84) {
            drawScore(g);
        } else {
            drawMap(g);
        }

        // Both keys are first drawn empty, which also blanks leftLabel and rightLabel, so a label
        // from an earlier screen does not linger; the branches below then set the labels for the
        // current screen.
        drawSoftKey(g, -6, "");
        drawSoftKey(g, -7, "");

        // On the main menu only help and about get labels: help has a right label on every page
        // and a left one from page 1, and about a right one.
        if (screen == 0) {
            if (helpOpen) {
                if (helpPage == 0) {
                    drawSoftKey(g, -7, "下一页");
                }
                if (helpPage == 1) {
                    drawSoftKey(g, -6, "上一页");
                    drawSoftKey(g, -7, "下一页");
                }
                if (helpPage == 2) {
                    drawSoftKey(g, -6, "上一页");
                    drawSoftKey(g, -7, "返回");
                }
            }
            if (aboutOpen) {
                drawSoftKey(g, -7, "返回");
            }

        } else if (screen == 1) {
            drawSoftKey(g, -6, "菜单");
            drawSoftKey(g, -7, "保存");

        } else if (screen == 15) {
            drawSoftKey(g, -6, "取消");
        } else if (screen == 20) {
            drawSoftKey(g, -6, "暂停");
        } else if (screen == 21) {
            drawSoftKey(g, -6, "开始");
        } else if (screen == 82) {
            drawSoftKey(g, -6, "下一个");
        } else if (screen == 81 || screen == 83 || screen == 84) {
            drawSoftKey(g, -7, "结束");
        }
    }

    // -6 is the left soft key, -7 the right one
    private void drawSoftKey(Graphics g, int softKey, String label) {
        if (g == null) {
            return;
        }
        // Colour, font, grey level and stroke are saved and put back at the end, so the caller's
        // drawing state survives.
        int col = g.getColor();
        Font font = g.getFont();
        int gs = g.getGrayScale();
        int stroke = g.getStrokeStyle();
        g.setColor(0, 0, 0);
        // The bar is filled black from softKeyY to the canvas bottom, which erases both labels, so
        // each branch redraws the other key's stored text next to the new one.
        g.fillRect(0, softKeyY, softKeyWidth, this.getHeight());
        if (softKey == -6) {
            g.setColor(255, 255, 255);
            g.drawString(label, 0, softKeyY + 2, Graphics.LEFT | Graphics.TOP);
            g.drawString(rightLabel, softKeyWidth, softKeyY + 2, Graphics.RIGHT | Graphics.TOP);
            leftLabel = label;
        } else if (softKey == -7) {
            g.setColor(255, 255, 255);
            g.drawString(leftLabel, 0, softKeyY + 2, Graphics.LEFT | Graphics.TOP);
            g.drawString(label, softKeyWidth, softKeyY + 2, Graphics.RIGHT | Graphics.TOP);
            rightLabel = label;
        }
        g.setColor(col);
        g.setFont(font);
        g.setGrayScale(gs);
        g.setStrokeStyle(stroke);
    }

    /**
     * Draws one side's battle sprite and applies its pending hit. The sprite is image (typeId - 1)
     * * 2 + facing, so each type has a right-facing and a left-facing picture. Any exception ends
     * the call quietly.
     */
    private void drawUnit(int side, int unitSlot, Graphics g) {
        int enemy = 3 - side;
        try {
            // While a hit is pending and blink was 1, the sprite is left out this frame, or for
            // codes above 20 drawn with image 249 over it, and blink drops to 0; the next frame
            // draws it normally again.
            if (attackKind[side] == 0 || 1 != blink[side]) {
                g.drawImage(images[(unitType[side] - 1) * 2 + facing[side]], unitX[side], unitY[side], 20);
                blink[side] = 1;
            } else {
                if (attackKind[side] > 20) {
                    g.drawImage(images[(unitType[side] - 1) * 2 + facing[side]], unitX[side], unitY[side], 20);
                    g.drawImage(images[249], unitX[side] - 6, unitY[side] - 6, 20);
                }
                blink[side] = 0;
            }
            // Damage comes from the attacker's type, unitType[3 - side]: codes 1 to 3 take the
            // full shoot, melee or special damage, 4 takes one point, and 11 to 13 and 21 to 23
            // half. With shootDamage 25, code 11 removes 12. Health then stops at 0.
            if (attackKind[side] != 0) {
                switch (attackKind[side]) {
                    case 1:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].shootDamage;
                        break;
                    case 2:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].meleeDamage;
                        break;
                    case 3:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].specialDamage;
                        break;
                    case 4:
                        battlefield.units[unitSlot].health--;
                        break;
                    case 11:
                    case 21:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].shootDamage / 2;
                        break;
                    case 12:
                    case 22:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].meleeDamage / 2;
                        break;
                    case 13:
                    case 23:
                        battlefield.units[unitSlot].health -= unitTypes[unitType[enemy]].specialDamage / 2;
                        break;
                }
                if (battlefield.units[unitSlot].health < 1) {
                    battlefield.units[unitSlot].health = 0;
                }
                // A hit also drops any charge below 200, so a unit that was charging loses its
                // charge.
                if (charge[side] < 200) {
                    charge[side] = 0;
                }
                attackKind[side] = 0;
            }
            // At no health the unit's own explosion starts in blast slot 3, once; drawExplosions
            // closes the battle when it has played.
            if (battlefield.units[unitSlot].health < 1 && blastActive[side][3] == 0) {
                blastActive[side][3] = 1;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws one battle frame and settles its events: background, health bars and timer, both units
     * with their pending hits, then per side its markers, shots, bombs, timed effect, flash,
     * charge and explosions, and finally the result banner. Any exception abandons the rest of the
     * frame.
     */
    private void drawBattle(Graphics g) {
        int dir = 0;
        try {
            g.drawImage(images[159], 0, 12, 20);
            battlefield.drawHealthBars(g, unitSlot[1], unitSlot[2], screenWidth);
            g.setColor(0, 0, 0);
            g.drawString(keySymbols[heading[1][0]] + "          " + turnsLeft, 0, 12, 20);
            // While side 2 has no shot in any slot, its extra-shot heading keeps aiming at side 1.
            if (hasShots(2) == 0) {
                heading[2][1] = aimDirection(unitX[2], unitY[2], unitX[1], unitY[1]);
            }

            drawUnit(1, unitSlot[1], g);
            drawUnit(2, unitSlot[2], g);

            // Once the timer has run out the battle is closed and a repaint requested, and the
            // rest of this frame is still drawn.
            if (turnsLeft < 0) {
                checkBattleEnd();
                this.repaint();
            }
            // Side 1 is handled before side 2, and within a side later layers are drawn over
            // earlier ones.
            scratch = 1;
            while (scratch < 3) {
                if (hasBombs(scratch) == 0) {
                    // While the extra shots are idle the marker direction follows the target:
                    // aimMode 1 aims from the midpoint of the two track points at the enemy,
                    // aimMode 2 copies the shot heading.
                    if (unitTypes[unitType[scratch]].aimMode == 1) {
                        attackDir[scratch] = aimDirection((trackX[scratch][0] + trackX[scratch][1]) / 2, (trackY[scratch][0] + trackY[scratch][1]) / 2, unitX[3 - scratch], unitY[3 - scratch]);
                    } else if (unitTypes[unitType[scratch]].aimMode == 2) {
                        attackDir[scratch] = heading[scratch][0];
                    }
                }
                // dir is declared outside the loop, so when neither branch applies it keeps the
                // previous side's value, or its starting 0.
                if (unitTypes[unitType[scratch]].aimMode == 1 && toggled[scratch] == 0) {
                    dir = moveDir[scratch];
                } else if (unitTypes[unitType[scratch]].aimMode == 2) {
                    dir = heading[scratch][0];
                }
                // The track points sit on either side of the unit across dir: left and right of it
                // for 2 or 8, above and below for 4 or 6, and on the other diagonal for corner
                // directions. 0 and 5 leave them where they were.
                switch (dir) {
                    case 1:
                    case 9:
                        setShotLine(scratch, 30, -10, -10, 30);
                        break;
                    case 2:
                    case 8:
                        setShotLine(scratch, -10, 10, 30, 10);
                        break;
                    case 3:
                    case 7:
                        setShotLine(scratch, 30, 30, -10, -10);
                        break;
                    case 4:
                    case 6:
                        setShotLine(scratch, 10, 30, 10, -10);
                        break;
                }
                // Only types with an aimMode show markers and extra shots.
                if (unitTypes[unitType[scratch]].aimMode != 0) {
                    drawMarker(scratch, 0, g);
                    drawMarker(scratch, 1, g);
                    if (shotActive[scratch][3] != 0) {
                        drawWeapon(scratch, 3, 1, g);
                    }
                    if (shotActive[scratch][4] != 0) {
                        drawWeapon(scratch, 4, 1, g);
                    }
                }
                g.setColor(255, 255, 0);
                subIndex = 0;
                // The shot style follows the mode: 1, 2 and 4 are streaks, 5 to 8 and 31 small
                // squares, 9 straight streaks, 20 and 26 three-frame sprites, 22 a sprite with a
                // direction picture, any other code a two-frame sprite, and 16 the shield. Mode 16
                // reaches drawShield on each of the three passes while slot 0 is active.
                while (subIndex < 3) {
                    switch (unitMode[scratch]) {
                        case 1:
                        case 2:
                        case 4:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 0, g);
                            }
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 31:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 4, g);
                            }
                            break;
                        case 9:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 9, g);
                            }
                            break;
                        case 16:
                            if (shotActive[scratch][0] != 0) {
                                drawShield(scratch, g);
                            }
                            break;
                        case 20:
                        case 26:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 3, g);
                            }
                            break;
                        case 22:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 8, g);
                            }
                            break;
                        default:
                            if (shotActive[scratch][subIndex] != 0) {
                                drawWeapon(scratch, subIndex, 2, g);
                            }
                            break;
                    }
                    subIndex++;
                }
                // Bomb looks by group: 3 and 35 draw bomb 1 with a fixed sprite, 24 draws three
                // two-frame sprites, and 19 and 33 draw bombs 0 and 2 and then fall through to the
                // 17 and 25 case for bomb 1, all with direction sprites.
                switch (unitGroup[scratch]) {
                    case 3:
                    case 35:
                        if (bombActive[scratch][1] != 0) {
                            drawWeapon(scratch, 1, 7, g);
                        }
                        break;
                    case 19:
                    case 33:
                        if (bombActive[scratch][0] != 0) {
                            drawWeapon(scratch, 0, 5, g);
                        }
                        if (bombActive[scratch][2] != 0) {
                            drawWeapon(scratch, 2, 5, g);
                        }
                    case 17:
                    case 25:
                        if (bombActive[scratch][1] != 0) {
                            drawWeapon(scratch, 1, 5, g);
                        }
                        break;
                    case 24:
                        if (bombActive[scratch][0] != 0) {
                            drawWeapon(scratch, 0, 6, g);
                        }
                        if (bombActive[scratch][1] != 0) {
                            drawWeapon(scratch, 1, 6, g);
                        }
                        if (bombActive[scratch][2] != 0) {
                            drawWeapon(scratch, 2, 6, g);
                        }
                        break;
                }
                // A timed effect runs only while its timer is not 0; stepLaunch moves the unit
                // instead of drawing anything.
                if (effectTimer[scratch] != 0) {
                    switch (effectType[scratch]) {
                        case 13:
                            drawBeam(scratch, g);
                            break;
                        case 14:
                            drawLaser(scratch, g);
                            break;
                        case 15:
                            stepLaunch(scratch, g);
                            break;
                    }
                }
                drawMuzzleFlash(scratch, g);
                drawCharge(scratch, g);
                drawExplosions(scratch, g);
                scratch++;
            }
            // Screens 81 to 83 get a black banner box and a red pen; the text lines for 81 and 82
            // follow, and each returns after its line.
            if (80 < screen && screen < 84) {
                g.setColor(0, 0, 0);
                g.fillRect(32, 64, 96, 12);
                g.setColor(255, 0, 0);
            }
            if (screen == 81) {
                g.drawString("我军被全歼", 56, 76, 20);
                return;
            }
            if (screen == 82) {
                g.drawString("敌军被全歼", 56, 76, 20);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Offsets are relative to the unit's top-left corner, so the points at 30 lie 10
     * pixels beyond the 20-pixel core on either side.
     */
    private void setShotLine(int unit, int x1, int y1, int x2, int y2) {
        trackX[unit][0] = unitX[unit] + x1;
        trackY[unit][0] = unitY[unit] + y1;
        trackX[unit][1] = unitX[unit] + x2;
        trackY[unit][1] = unitY[unit] + y2;
    }

    /**
     * Works out what hits side this tick and returns an outcome code of the kind drawUnit applies,
     * 0 for none. It checks in order the enemy's shots 0 to 2, its extra shots 3 and 4, its bombs,
     * blasts of either side, then the enemy's beam, laser or launch, and the first hit returns. It
     * counts with the shared subIndex, and any exception returns 0.
     */
    public final int findTarget(int side) {
        try {
            int enemy = 3 - side;

            // The target area is a 28-pixel square set 2 pixels inside the 32-pixel unit, and a
            // projectile hits when one of the tested points of it lies in that square.
            int px = unitX[side] + 2;
            int py = unitY[side] + 2;

            subIndex = 0;
            while (subIndex < 3) {
                // Only shots older than 1 are tested, so a shot fired this tick cannot hit yet.
                if (1 < shotActive[enemy][subIndex]) {
                    switch (unitMode[enemy]) {
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 31:
                            if (1 == hitTest(px, py, 28, shotX[enemy][subIndex], shotY[enemy][subIndex])) {
                                // Stream shots of modes 5 to 8 and 31 hit at their corner point
                                // and stay active, since updateWeapons recycles them. The row is 0
                                // for the type's shoot weapon, 1 for its melee weapon and 2
                                // otherwise, so class 1 defenders take half.
                                return outcomeTable[unitTypes[unitType[enemy]].shootWeapon == unitMode[enemy] ? 0 : unitTypes[unitType[enemy]].meleeWeapon == unitMode[enemy] ? 1 : 2][unitTypes[unitType[side]].defenseClass];
                            }
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 20:
                        case 21:
                        case 22:
                        case 26:
                        case 36:
                            // Charge shots are 16-pixel sprites, so four corners from +2 to +18
                            // are tested, and a hit frees the shot. Mode 22 uses row 2, the shoot
                            // weapon row 3 and others row 5, so class 2 defenders take half with a
                            // flash.
                            if (1 == hitTest(px, py, 28, shotX[enemy][subIndex] + 2, shotY[enemy][subIndex] + 2)
                                    || 1 == hitTest(px, py, 28, shotX[enemy][subIndex] + 2, shotY[enemy][subIndex] + 18)
                                    || 1 == hitTest(px, py, 28, shotX[enemy][subIndex] + 18, shotY[enemy][subIndex] + 2)
                                    || 1 == hitTest(px, py, 28, shotX[enemy][subIndex] + 18, shotY[enemy][subIndex] + 18)) {
                                shotActive[enemy][subIndex] = 0;
                                return outcomeTable[22 == unitMode[enemy] ? 2 : unitTypes[unitType[enemy]].shootWeapon == unitMode[enemy] ? 3 : 5][unitTypes[unitType[side]].defenseClass];
                            }
                            break;
                        case 16:
                            // The shield's three points always give code 3, full special damage,
                            // and are not freed, so contact keeps hurting while it lasts.
                            if (1 == hitTest(px, py, 28, shotX[enemy][subIndex], shotY[enemy][subIndex])) {
                                return 3;
                            }
                            break;
                        default:
                            // Any other mode hits at its corner point, frees the shot and uses row
                            // 3 for the shoot weapon, row 5 otherwise.
                            if (1 == hitTest(px, py, 28, shotX[enemy][subIndex], shotY[enemy][subIndex])) {
                                shotActive[enemy][subIndex] = 0;
                                return outcomeTable[unitTypes[unitType[enemy]].shootWeapon == unitMode[enemy] ? 3 : 5][unitTypes[unitType[side]].defenseClass];
                            }
                            break;
                    }
                }
                subIndex++;
            }
            // Extra shots 3 and 4 give code 3, except that from a type 29 attacker against a class
            // 2 defender they give 23, the halved special code.
            subIndex = 3;
            while (subIndex < 5) {
                if (1 < shotActive[enemy][subIndex]) {
                    if (1 == hitTest(px, py, 28, shotX[enemy][subIndex], shotY[enemy][subIndex])) {
                        shotActive[enemy][subIndex] = 0;
                        // Type number and class come straight from the table; the shot is already
                        // freed at this point.
                        if (29 == unitType[enemy] && 2 == unitTypes[unitType[side]].defenseClass) {
                            return 23;
                        }
                        return 3;
                    }
                }
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 3) {
                if (1 < bombActive[enemy][subIndex]) {
                    // Bombs of groups 3 and 35 are treated as 8 pixels square and all others as
                    // 16, for the corner tests below.
                    int size1 = 16;
                    switch (unitGroup[enemy]) {
                        case 3:
                        case 35:
                            size1 = 8;
                            break;
                        default:
                            size1 = 16;
                            break;
                    }
                    // A bomb with a corner in the unit's square explodes in place, is freed, and
                    // gives the row 2 outcome.
                    if (1 == hitTest(px, py, 28, bombX[enemy][subIndex], bombY[enemy][subIndex])
                            || 1 == hitTest(px, py, 28, bombX[enemy][subIndex] + size1, bombY[enemy][subIndex])
                            || 1 == hitTest(px, py, 28, bombX[enemy][subIndex], bombY[enemy][subIndex] + size1)
                            || 1 == hitTest(px, py, 28, bombX[enemy][subIndex] + size1, bombY[enemy][subIndex] + size1)) {
                        blastActive[enemy][subIndex] = 1;
                        bombActive[enemy][subIndex] = 0;
                        return outcomeTable[2][unitTypes[unitType[side]].defenseClass];
                    }
                    // A bomb can also be destroyed by this side's fire, which returns 0, no
                    // damage: first by the beam while its timer is 2 to 9 and its tip is in the
                    // bomb's square.
                    if (1 < effectTimer[side] && effectTimer[side] < 10
                            && 13 == effectType[side]
                            && 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, effectX1[side], effectY1[side])) {
                        blastActive[enemy][subIndex] = 1;
                        bombActive[enemy][subIndex] = 0;
                        return 0;
                    }
                    // The same for effect 15 while its timer is 2 to 16, using either stored
                    // effect point.
                    if (1 < effectTimer[side] && effectTimer[side] < 17
                            && 15 == effectType[side]
                            && (1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, effectX1[side], effectY1[side])
                            || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, effectX2[side], effectY2[side]))) {
                        blastActive[enemy][subIndex] = 1;
                        bombActive[enemy][subIndex] = 0;
                        return 0;
                    }
                    // Any of this side's shots 0 to 4 older than 1 whose corner lies in the bomb's
                    // square is used up and sets the bomb off.
                    for (int shot = 0; shot < 5; shot++) {
                        if (1 < shotActive[side][shot]
                                && 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, shotX[side][shot], shotY[side][shot])) {
                            shotActive[side][shot] = 0;
                            blastActive[enemy][subIndex] = 1;
                            bombActive[enemy][subIndex] = 0;
                            return 0;
                        }
                    }
                    int size2 = 16;
                    switch (unitGroup[side]) {
                        case 3:
                        case 35:
                            size2 = 8;
                            break;
                        default:
                            size2 = 16;
                            break;
                    }
                    // Two bombs meeting: this side's bomb is freed without a blast, the enemy's
                    // bomb explodes.
                    for (int bomb = 0; bomb < 3; bomb++) {
                        if (1 < bombActive[side][bomb] && size2 != 1
                                && (1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, bombX[side][bomb], bombY[side][bomb])
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, bombX[side][bomb] + size2, bombY[side][bomb])
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, bombX[side][bomb], bombY[side][bomb] + size2)
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, bombX[side][bomb] + size2, bombY[side][bomb] + size2))) {
                            bombActive[side][bomb] = 0;
                            blastActive[enemy][subIndex] = 1;
                            bombActive[enemy][subIndex] = 0;
                            return 0;
                        }
                    }
                    // A 32-pixel blast of this side with a corner in the enemy bomb's square sets
                    // that bomb off too.
                    for (int blast = 0; blast < 4; blast++) {
                        if (1 < blastActive[side][blast] && size1 != 1
                                && (1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, blastX[side][blast], blastY[side][blast])
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, blastX[side][blast] + 32, blastY[side][blast])
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, blastX[side][blast], blastY[side][blast] + 32)
                                || 1 == hitTest(bombX[enemy][subIndex], bombY[enemy][subIndex], size1, blastX[side][blast] + 32, blastY[side][blast] + 32))) {
                            blastActive[enemy][subIndex] = 1;
                            bombActive[enemy][subIndex] = 0;
                            return 0;
                        }
                    }
                }
                subIndex++;
            }
            // Blasts of the enemy and of this side itself both hurt the unit through row 6, which
            // spares class 1 defenders.
            subIndex = 0;
            while (subIndex < 4) {
                if (1 < blastActive[enemy][subIndex]
                        && (1 == hitTest(px, py, 28, blastX[enemy][subIndex], blastY[enemy][subIndex])
                        || 1 == hitTest(px, py, 28, blastX[enemy][subIndex] + 32, blastY[enemy][subIndex])
                        || 1 == hitTest(px, py, 28, blastX[enemy][subIndex], blastY[enemy][subIndex] + 32)
                        || 1 == hitTest(px, py, 28, blastX[enemy][subIndex] + 32, blastY[enemy][subIndex] + 32))) {
                    return outcomeTable[6][unitTypes[unitType[side]].defenseClass];
                }
                if (1 < blastActive[side][subIndex]
                        && (1 == hitTest(px, py, 28, blastX[side][subIndex], blastY[side][subIndex])
                        || 1 == hitTest(px, py, 28, blastX[side][subIndex] + 32, blastY[side][subIndex])
                        || 1 == hitTest(px, py, 28, blastX[side][subIndex], blastY[side][subIndex] + 32)
                        || 1 == hitTest(px, py, 28, blastX[side][subIndex] + 32, blastY[side][subIndex] + 32))) {
                    return outcomeTable[6][unitTypes[unitType[side]].defenseClass];
                }

                subIndex++;
            }
            // Timed effects of the enemy: the beam hits with its tip during timer 2 to 9, the
            // laser with either end during 2 to 16, both as code 2.
            switch (effectType[enemy]) {
                case 13:
                    if (1 < effectTimer[enemy] && effectTimer[enemy] < 10) {
                        if (1 == hitTest(px, py, 28, effectX1[enemy], effectY1[enemy])) {
                            return 2;
                        }
                    }
                    break;
                case 14:
                    if (1 < effectTimer[enemy] && effectTimer[enemy] < 17) {
                        if (1 == hitTest(px, py, 28, effectX1[enemy], effectY1[enemy])
                                || 1 == hitTest(px, py, 28, effectX2[enemy], effectY2[enemy])) {
                            return 2;
                        }
                    }
                    break;
                case 15:
                    // The launch hits during timer 2 to 4 with the enemy's leading edge: its left
                    // corners at x + 0 when facing 1, its right corners at x + 32 when facing 0.
                    if (1 < effectTimer[enemy] && effectTimer[enemy] < 5) {
                        if (facing[enemy] == 1) {
                            if (1 == hitTest(px, py, 28, unitX[enemy], unitY[enemy])
                                    || 1 == hitTest(px, py, 28, unitX[enemy], unitY[enemy] + 32)) {
                                return 2;
                            }
                        } else if (1 == hitTest(px, py, 28, unitX[enemy] + 32, unitY[enemy])
                                || 1 == hitTest(px, py, 28, unitX[enemy] + 32, unitY[enemy] + 32)) {
                            return 2;
                        }
                    }
                    break;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 1 when point (tx, ty) lies in the square from (mx, my) to (mx + size, my + size),
     * edges included, else 0; for example hitTest(10, 10, 28, 38, 20) is 1 because 38 equals 10 +
     * 28.
     */
    private int hitTest(int mx, int my, int size, int tx, int ty) {
        return mx <= tx
                && tx <= mx + size
                && my <= ty
                && ty <= my + size ? 1
                : mx <= tx
                && tx <= mx + size
                && my <= ty
                && ty <= my + size ? 1 : 0;
    }

    /**
     * Draws and ages one side's explosions. Frames cycle through images 80, 81 and 82 by age % 3,
     * and ages only grow on the running screens 20 and 67, so a paused battle freezes them; an
     * explosion past age 20 is cleared.
     */
    public final void drawExplosions(int side, Graphics g) {
        try {
            if (blastActive[side][3] != 0) {
                blastX[side][3] = unitX[side];
                blastY[side][3] = unitY[side];
                // The unit blast follows the unit's position every frame.
                int frame = 80 + blastActive[side][3] % 3;
                g.drawImage(images[frame], blastX[side][3], blastY[side][3], 20);
                if (screen == 20 || screen == 67) {
                    blastActive[side][3]++;
                }
            } else {
                blastY[side][3] = 0;
            }
            // When the unit's own blast has played out, checkBattleEnd closes the battle.
            if (blastActive[side][3] > 20) {
                blastActive[side][3] = 0;
                checkBattleEnd();
            }
            // Bomb blasts sit 8 pixels up and left of their bombs, so a 32-pixel blast surrounds a
            // 16-pixel bomb.
            for (int i = 0; i < 3; i++) {
                if (blastActive[side][i] != 0) {
                    blastX[side][i] = bombX[side][i] - 8;
                    blastY[side][i] = bombY[side][i] - 8;
                    int image = 80 + blastActive[side][i] % 3;
                    g.drawImage(images[image], blastX[side][i], blastY[side][i], 20);
                    if (screen == 20 || screen == 67) {
                        blastActive[side][i]++;
                    }
                } else {
                    blastY[side][i] = 0;
                }
                if (blastActive[side][i] > 20) {
                    blastActive[side][i] = 0;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Runs one tick of the launch: while effectTimer is below 5 the unit moves 5 pixels forward,
     * right for facing 0 and left for facing 1, so the four ticks from 1 to 4 carry it 20 pixels.
     * The timer then counts on and the launch ends after 14.
     */
    private void stepLaunch(int side, Graphics g) {
        try {
            if (facing[side] == 0) {
                if (effectTimer[side] < 5) {
                    unitX[side] = unitX[side] + 5;
                } else if (effectTimer[side] / 2 == 0) {
                    unitX[side] = unitX[side] - 5;
                }
            } else {
                if (effectTimer[side] < 5) {
                    unitX[side] = unitX[side] - 5;
                } else if (effectTimer[side] / 2 == 0) {
                    unitX[side] = unitX[side] + 5;
                }
            }
            effectTimer[side]++;
            if (effectTimer[side] > 14) {
                effectTimer[side] = 0;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws the laser as a line between two points taken from the offset tables and keeps both for
     * findTarget; it runs while effectTimer is 1 to 8 and clears it after.
     */
    public final void drawLaser(int side, Graphics g) {
        try {
            if (effectTimer[side] > 0 && effectTimer[side] < 9) {
                // (timer - 1) / 2 is 0 to 3, so each point is held two ticks. Facing 0 reads
                // entries 6 to 9 and 14 to 17, facing 1 entries 10 to 13 and 18 to 21: timer 5
                // with facing 1 gives 2 + 6 + 4 = 12, then 20.
                int idx = (effectTimer[side] - 1) / 2 + 6 + facing[side] * 4;
                effectX1[side] = offsetX[idx] + unitX[side];
                effectY1[side] = offsetY[idx] + unitY[side];
                idx += 8;
                effectX2[side] = offsetX[idx] + unitX[side];
                effectY2[side] = offsetY[idx] + unitY[side];
                // Two lines one pixel apart give a 2-pixel laser.
                g.drawLine(effectX2[side], effectY2[side], effectX1[side], effectY1[side]);
                g.drawLine(effectX2[side], effectY2[side] + 1, effectX1[side], effectY1[side] + 1);
                effectTimer[side]++;
            }
            if (effectTimer[side] > 8) {
                effectTimer[side] = 0;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws the beam from a fixed muzzle point 25 pixels down the unit, at x + 29 facing right or
     * x + 1 facing left, to an end point from the offset tables, while effectTimer is 1 to 9.
     * Outside that range effectY1 is reset to 0 and nothing is drawn.
     */
    public final void drawBeam(int side, Graphics g) {
        try {
            if (effectTimer[side] <= 0 || effectTimer[side] >= 10) {
                effectY1[side] = 0;
                return;
            }
            int startX;
            int startY;
            if (facing[side] == 0) {
                startX = unitX[side] + 29;
                startY = 25 + unitY[side];
            } else {
                startX = unitX[side] + 1;
                startY = 25 + unitY[side];
            }
            // The end point changes every three ticks: (timer - 1) / 3 is 0 to 2, plus 3 for
            // facing 1, so timer 7 facing left uses entry 5.
            int idx = (effectTimer[side] - 1) / 3 + facing[side] * 3;
            effectX1[side] = offsetX[idx] + unitX[side];
            effectY1[side] = offsetY[idx] + unitY[side];
            g.drawLine(startX, startY, effectX1[side], effectY1[side]);
            g.drawLine(startX, startY + 1, effectX1[side], effectY1[side] + 1);
            effectTimer[side]++;
            if (effectTimer[side] > 9) {
                effectTimer[side] = 0;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws a muzzle flash 23 pixels down the unit at the type's flash offset while shot slot 1 is
     * out or a charge runs: images 153 and 154 for modes 1, 5, 6 and 9, 157 and 158 for 10 and 34.
     * A bomb 1 of group 3 uses 155 and 156, the facing choosing between each pair.
     */
    private void drawMuzzleFlash(int side, Graphics g) {
        try {
            if (shotActive[side][1] != 0 || charge[side] != 0) {
                switch (unitMode[side]) {
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                        g.drawImage(images[153 + facing[side]], unitX[side] + unitTypes[unitType[side]].getFlashOffset(facing[side]), unitY[side] + 23, 20);
                        return;
                    case 10:
                    case 34:
                        g.drawImage(images[157 + facing[side]], unitX[side] + unitTypes[unitType[side]].getFlashOffset(facing[side]), unitY[side] + 23, 20);
                        break;
                }
                return;
            } else if (bombActive[side][1] != 0
                    && unitGroup[side] == 3) {
                g.drawImage(images[155 + facing[side]], unitX[side] + unitTypes[unitType[side]].getFlashOffset(facing[side]), unitY[side] + 23, 20);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Turns a homing bomb one step toward (destX, destY). The code picks the goal by the dominant
     * axis, and turnTable gives the next direction from shotDir. A bomb at (50, 100) moving left
     * (4) toward (150, 110) turns to 7; later calls go 8, 9, 6.
     */
    private int aimAt(int srcX, int srcY, int destX, int destY, int side, int unit) {
        int code = 0;
        int dx = 0;
        int dy = 0;

        dx = srcX - destX;
        dy = srcY - destY;

        if (dx < 0) {
            dx *= -1;
        }
        if (dy < 0) {
            dy *= -1;
        }
        // When the goal is straight behind the bomb, the early returns choose the turning side by
        // where the target lies: moving left toward a target right and higher, it turns to 1 and
        // climbs round through 2 and 3.
        if (dx > dy) {
            if (srcX < destX) {
                code = 0;
                if (4 == shotDir[side][unit]
                        && srcY > destY) {
                    return 1;
                }
            } else {
                code = 1;
                if (6 == shotDir[side][unit]
                        && srcY > destY) {
                    return 3;
                }
            }
        } else if (srcY < destY) {
            code = 2;
            if (2 == shotDir[side][unit]
                    && srcX > destX) {
                return 1;
            }
        } else {
            code = 3;
            if (8 == shotDir[side][unit]
                    && srcX > destX) {
                return 7;
            }
        }
        // Direction 5 has its own column, which turns it straight to a neighbour of the goal.
        return turnTable[code][shotDir[side][unit] - 1];
    }

    /**
     * Returns the keypad direction from the source point toward the destination, snapped to 8
     * directions. From (100, 80) toward (20, 40) the target is up-left, dx 80 and dy 40 give ratio
     * 50, flat, so the result is 4, left.
     */
    private int aimDirection(int srcX, int srcY, int destX, int destY) {
        int dirCode = 0;
        int distCode = 0;

        // Equal x counts as target to the right and equal y as target below.
        if (srcX > destX) {
            if (srcY > destY) {
                dirCode = 0;
            } else {
                dirCode = 2;
            }
        } else if (srcY > destY) {
            dirCode = 1;
        } else {
            dirCode = 3;
        }

        int dx = srcX - destX;
        int dy = srcY - destY;

        if (dx < 0) {
            dx *= -1;
        }
        if (dy < 0) {
            dy *= -1;
        }
        // dx 0 is taken as 1 so the division is defined; the same point for both gives ratio 0 and
        // direction 6.
        if (dx == 0) {
            dx = 1;
        }
        // ratio is the slope times 100: below 57 gives the sideways direction, 57 to 152 the
        // diagonal, and 153 or more the vertical one.
        int ratio = dy * 100 / dx;
        if (ratio < 57) {
            distCode = 0;
        } else if (ratio < 153) {
            distCode = 1;
        } else {
            distCode = 2;
        }
        return facingTable[dirCode][distCode];
    }

    /**
     * Draws the charge indicator from charge. While the charge builds it flashes on every other
     * tick; from 100 up it cycles images 147 and 148 with gaps. Starting at 1 and adding 5 per
     * tick, charge reads 1, 6, 11 and so on, so charge % 10 is 1 on every other tick. It passes 100
     * after 20 ticks, at 101.
     */
    private void drawCharge(int side, Graphics g) {
        try {
            if (charge[side] >= 100) {
                // With charge stepping by 5 from 101, the remainders by 6 go 5, 4, 3, 2, 1, 0:
                // nothing, small, nothing, large, small, large, repeating every six ticks.
                switch (charge[side] % 6) {
                    case 1:
                    case 4:
                        g.drawImage(images[147], unitX[side] + unitTypes[unitType[side]].getOffsetX(facing[side], unitMode[side]) + 2, unitY[side] + unitTypes[unitType[side]].getOffsetY(chargeWeapon[side]) + 2, 20);
                        break;
                    case 0:
                    case 2:
                        g.drawImage(images[148], unitX[side] + unitTypes[unitType[side]].getOffsetX(facing[side], unitMode[side]), unitY[side] + unitTypes[unitType[side]].getOffsetY(chargeWeapon[side]), 20);
                        break;
                }
                return;
            } else if (1 == charge[side] % 10) {
                g.drawImage(images[147], unitX[side] + unitTypes[unitType[side]].getOffsetX(facing[side], unitMode[side]) + 2, unitY[side] + unitTypes[unitType[side]].getOffsetY(chargeWeapon[side]) + 2, 20);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws the direction marker at one of the two track points; markerSet picks one of several
     * marker styles.
     */
    private void drawMarker(int side, int label, Graphics g) {
        try {
            // Eight consecutive images per style: 74 + direction, less one above 5 so 6 to 9
            // follow 4 without a gap. Direction 4 in style 0 is image 78, direction 9 in style 1
            // is 74 + 9 + 8 - 1 = 90.
            int image = 74 + attackDir[side] + 8 * unitTypes[unitType[side]].markerSet;
            if (attackDir[side] > 5) {
                image--;
            }
            g.drawImage(images[image], trackX[side][label], trackY[side][label], 20);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws one projectile in a style picked by kind: 0 and 1 a streak 10 pixels ahead of the shot
     * along heading[side][kind], 2 and 3 two- or three-frame sprites, 4 a small square, 5 to 7
     * bomb sprites at the bomb position, and 8 a sprite with a direction picture. Any exception
     * ends the call.
     */
    private void drawWeapon(int side, int index, int kind, Graphics g) {
        try {
            int shift = 0;
            // Kind 9 is a streak whose slots 0 and 2 read the next table column, which holds the
            // heading itself, so all three streaks point straight ahead like updateWeapons moves
            // them.
            if (kind == 9) {
                kind = 0;
                if (index != 1) {
                    shift = 1;
                }
            }
            // The streak end goes into the shared lineEndX and lineEndY; the build and carried
            // lists set lineEndX again whenever they are opened.
            if (kind < 2) {
                switch (directionTable[heading[side][kind]][index + shift]) {
                    case 1:
                        lineEndX = shotX[side][index] - 10;
                        lineEndY = shotY[side][index] - 10;
                        break;
                    case 2:
                        lineEndX = shotX[side][index];
                        lineEndY = shotY[side][index] - 10;
                        break;
                    case 3:
                        lineEndX = shotX[side][index] + 10;
                        lineEndY = shotY[side][index] - 10;
                        break;
                    case 4:
                        lineEndX = shotX[side][index] - 10;
                        lineEndY = shotY[side][index];
                        break;
                    case 6:
                        lineEndX = shotX[side][index] + 10;
                        lineEndY = shotY[side][index];
                        break;
                    case 7:
                        lineEndX = shotX[side][index] - 10;
                        lineEndY = shotY[side][index] + 10;
                        break;
                    case 8:
                        lineEndX = shotX[side][index];
                        lineEndY = shotY[side][index] + 10;
                        break;
                    case 9:
                        lineEndX = shotX[side][index] + 10;
                        lineEndY = shotY[side][index] + 10;
                        break;
                }
            }
            g.setColor(255, 255, 0);
            // Streaks are drawn as three offset lines to look thicker.
            switch (kind) {
                case 0:
                case 1:
                    g.drawLine(shotX[side][index], shotY[side][index], lineEndX, lineEndY);
                    g.drawLine(shotX[side][index], shotY[side][index] + 1, lineEndX, lineEndY + 1);
                    g.drawLine(shotX[side][index] + 1, shotY[side][index] + 1, lineEndX + 1, lineEndY + 1);
                    break;
                case 2:
                    g.drawImage(images[147 + frame % 2], shotX[side][index], shotY[side][index], 20);
                    break;
                case 3:
                    g.drawImage(images[147 + frame % 3], shotX[side][index], shotY[side][index], 20);
                    break;
                case 4:
                    g.drawRect(shotX[side][index], shotY[side][index], 3, 3);
                    break;
                // Bomb direction sprites: 1 to 4 use images 139 to 142 and 6 to 9 use 143 to 146,
                // so the eight directions are consecutive.
                case 5: {
                    int image;
                    if (shotDir[side][index] > 5) {
                        image = 137 + shotDir[side][index];
                    } else {
                        image = 138 + shotDir[side][index];
                    }
                    g.drawImage(images[image], bombX[side][index], bombY[side][index], 20);
                    break;
                }
                case 6:
                    g.drawImage(images[150 + frame % 2], bombX[side][index], bombY[side][index], 20);
                    break;
                case 7:
                    g.drawImage(images[152], bombX[side][index], bombY[side][index], 20);
                    break;
                // Kind 8 lays the direction picture for heading[side][0] over the two-frame
                // sprite.
                case 8: {
                    g.drawImage(images[147 + frame % 2], shotX[side][index], shotY[side][index], 20);
                    int image;
                    if (heading[side][0] > 5) {
                        image = 137 + heading[side][0];
                    } else {
                        image = 138 + heading[side][0];
                    }
                    g.drawImage(images[image], shotX[side][index], shotY[side][index], 20);
                    break;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Moves shots 0 to 2 one tick along heading[side][0], spread by directionTable, then handles
     * the ones that left their range. step is the orthogonal step, and diagonals move half of it
     * on each axis, so 12 gives 6 and 6. All three slots move together whether active or not;
     * resetShotPos and initUnitPaths put them back at the muzzle when they are fired.
     */
    public final void updateWeapons(int side, int step) {
        int shift;
        int half = step / 2;
        // Shots move only while at least one of slots 0 to 2 is active.
        if (1 == hasMissiles(side)) {
            scratch = 0;
            while (scratch < 3) {
                // Modes 6 to 9 and 34 read slots 0 and 2 one column further in directionTable,
                // where the heading itself stands, so all three fly straight; other modes use
                // columns 0 and 2 and spread. For heading 6 a spread goes 3, 6, 9.
                if (scratch != 1) {
                    switch (unitMode[side]) {
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 34:
                            shift = 1;
                            break;
                        default:
                            shift = 0;
                            break;
                    }
                } else {
                    shift = 0;
                }
                // Active slots age by one per tick; free slots still move but stay inactive.
                if (shotActive[side][scratch] != 0) {
                    shotActive[side][scratch]++;
                }
                switch (directionTable[heading[side][0]][scratch + shift]) {
                    case 1:
                        shiftShot(side, scratch, -half, -half);
                        break;
                    case 2:
                        shiftShot(side, scratch, 0, -step);
                        break;
                    case 3:
                        shiftShot(side, scratch, half, -half);
                        break;
                    case 4:
                        shiftShot(side, scratch, -step, 0);
                        break;
                    case 6:
                        shiftShot(side, scratch, step, 0);
                        break;
                    case 7:
                        shiftShot(side, scratch, -half, half);
                        break;
                    case 8:
                        shiftShot(side, scratch, 0, step);
                        break;
                    case 9:
                        shiftShot(side, scratch, half, half);
                        break;
                }
                scratch++;
            }
        }
        // Range checks run every call, whether or not anything moved.
        scratch = 0;
        while (scratch < 3) {
            switch (unitMode[side]) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 31:
                    // Stream shots are recycled to the muzzle once they leave a box reaching 54
                    // pixels left and right and 44 pixels up and down past the 32-pixel unit, so
                    // they keep streaming while active.
                    if (shotX[side][scratch] < unitX[side] - 54) {
                        resetShotPos(side, scratch);
                    }
                    if (shotX[side][scratch] > unitX[side] + 86) {
                        resetShotPos(side, scratch);
                    }
                    if (shotY[side][scratch] < unitY[side] - 44) {
                        resetShotPos(side, scratch);
                    }
                    if (shotY[side][scratch] > unitY[side] + 76) {
                        resetShotPos(side, scratch);
                    }
                    break;
                default:
                    // Other shots are freed past the screen margins, 20 pixels beyond the left, 10
                    // beyond the right and bottom, at the top edge, and chargeWeapon is cleared
                    // with them.
                    if (shotX[side][scratch] < -20) {
                        shotActive[side][scratch] = 0;
                        chargeWeapon[side] = 0;
                    }
                    if (shotX[side][scratch] > screenWidth + 10) {
                        shotActive[side][scratch] = 0;
                        chargeWeapon[side] = 0;
                    }
                    if (shotY[side][scratch] < 0) {
                        shotActive[side][scratch] = 0;
                        chargeWeapon[side] = 0;
                    }
                    if (shotY[side][scratch] > screenHeight + 10) {
                        shotActive[side][scratch] = 0;
                        chargeWeapon[side] = 0;
                    }
                    break;
            }
            scratch++;
        }
    }

    /**
     * Moves extra shots 3 and 4 of groups 18 and 23 by 12 pixels, 6 per axis on diagonals, along
     * heading[side][1], which startAction fixes at launch, and ages the active ones. Either slot
     * past the screen margins is freed, with the same margins as updateWeapons.
     */
    public final void updateBombs(int side) {
        if (1 == hasBombs(side)
                && (18 == unitGroup[side]
                || 23 == unitGroup[side])) {
            scratch = 3;
            while (scratch < 5) {
                switch (heading[side][1]) {
                    case 1:
                        shiftShot(side, scratch, -6, -6);
                        break;
                    case 2:
                        shiftShot(side, scratch, 0, -12);
                        break;
                    case 3:
                        shiftShot(side, scratch, 6, -6);
                        break;
                    case 4:
                        shiftShot(side, scratch, -12, 0);
                        break;
                    case 6:
                        shiftShot(side, scratch, 12, 0);
                        break;
                    case 7:
                        shiftShot(side, scratch, -6, 6);
                        break;
                    case 8:
                        shiftShot(side, scratch, 0, 12);
                        break;
                    case 9:
                        shiftShot(side, scratch, 6, 6);
                        break;
                }
                if (shotActive[side][scratch] != 0) {
                    shotActive[side][scratch]++;
                }
                scratch++;
            }
        }
        scratch = 3;
        while (scratch < 5) {
            if (shotX[side][scratch] < -20) {
                shotActive[side][scratch] = 0;
            }
            if (shotX[side][scratch] > screenWidth + 10) {
                shotActive[side][scratch] = 0;
            }
            if (shotY[side][scratch] < 0) {
                shotActive[side][scratch] = 0;
            }

            if (shotY[side][scratch] > screenHeight + 10) {
                shotActive[side][scratch] = 0;
            }
            scratch++;
        }
    }

    /**
     * Advances a started charge by 5 each tick. Past 199 it drops back to 101, so a full charge
     * that is held cycles between 101 and 196 and keeps drawCharge's full-charge look.
     */
    public final void advanceCharge(int side) {
        if (charge[side] != 0) {
            // Code 36 starts at 51, so it is full after 10 ticks instead of 20.
            charge[side] += 5;
        }
        if (charge[side] > 199) {
            charge[side] = 101;
        } else if (charge[side] > 399) {
            charge[side] = 201;
        }
    }

    /**
     * One tick of bomb movement for groups 3, 17, 19, 25, 33 and 35. step is the orthogonal
     * step, halved per axis on diagonals, and bombActive also serves as each bomb's age.
     */
    public final void updateMissiles(int side, int step) {
        int half = step / 2;
        switch (unitGroup[side]) {
            case 3:
            case 17:
            case 19:
            case 25:
            case 33:
            case 35: {
                int opponent;
                if (side == 1) {
                    opponent = 2;
                } else {
                    opponent = 1;
                }
                scratch = 0;
                while (scratch < 3) {
                    // Only active bombs move; the age grows by one after each move.
                    if (bombActive[side][scratch] != 0) {
                        switch (shotDir[side][scratch]) {
                            case 1:
                                shiftBomb(side, scratch, -half, -half);
                                break;
                            case 2:
                                shiftBomb(side, scratch, 0, -step);
                                break;
                            case 3:
                                shiftBomb(side, scratch, half, -half);
                                break;
                            case 4:
                                shiftBomb(side, scratch, -step, 0);
                                break;
                            case 6:
                                shiftBomb(side, scratch, step, 0);
                                break;
                            case 7:
                                shiftBomb(side, scratch, -half, half);
                                break;
                            case 8:
                                shiftBomb(side, scratch, 0, step);
                                break;
                            case 9:
                                shiftBomb(side, scratch, half, half);
                                break;
                        }
                        bombActive[side][scratch]++;
                        switch (unitGroup[side]) {
                            case 3:
                            case 25:
                            case 35:
                                // Groups 3, 25 and 35 fly straight and explode as soon as the
                                // bomb's top-left corner leaves 0 to screenWidth - 8 or 0 to
                                // screenHeight - 8.
                                if (bombX[side][scratch] >= 0 && bombX[side][scratch] <= screenWidth - 8
                                        && bombY[side][scratch] >= 0 && bombY[side][scratch] <= screenHeight - 8) {
                                    break;
                                }
                                bombActive[side][scratch] = 0;
                                blastActive[side][scratch] = 1;
                                break;
                            case 17:
                            case 33:
                                // Groups 17 and 33 turn one step toward the opponent each time the
                                // age passes 7, restarting it at 1, and explode on the tick after
                                // the third turn: 7 + 7 + 7 moves, then one more, 22 moves in all.
                                if (bombActive[side][scratch] > 7) {
                                    shotDir[side][scratch] = aimAt(bombX[side][scratch], bombY[side][scratch], unitX[opponent], unitY[opponent], side, scratch);
                                    shotCount[side][scratch]++;
                                    bombActive[side][scratch] = 1;
                                    break;
                                }
                                if (shotCount[side][scratch] > 2) {
                                    bombActive[side][scratch] = 0;
                                    blastActive[side][scratch] = 1;
                                }
                                break;
                            case 19:
                                // Group 19 re-aims straight at the opponent every seven moves with
                                // no limit on turning and has no end of its own here.
                                if (bombActive[side][scratch] > 7) {
                                    shotDir[side][scratch] = aimDirection(bombX[side][scratch], bombY[side][scratch], unitX[opponent], unitY[opponent]);
                                    bombActive[side][scratch] = 1;
                                }
                                break;
                        }
                    }
                    scratch++;
                }
                break;
            }
        }
    }

    /**
     * Moves group 24 bombs 8 pixels per tick, 4 per axis on diagonals, bounces them off the screen
     * edges and explodes each once its age reaches 90, which is 89 moves after launch.
     */
    public final void updateSpecial(int side) {
        if (unitGroup[side] == 24) {
            int opp;
            if (side == 1) {
                opp = 2;
            } else {
                opp = 1;
            }
            scratch = 0;
            while (scratch < 3) {
                if (bombActive[side][scratch] != 0) {
                    switch (shotDir[side][scratch]) {
                        case 1:
                            shiftBomb(side, scratch, -4, -4);
                            break;
                        case 2:
                            shiftBomb(side, scratch, 0, -8);
                            break;
                        case 3:
                            shiftBomb(side, scratch, 4, -4);
                            break;
                        case 4:
                            shiftBomb(side, scratch, -8, 0);
                            break;
                        case 6:
                            shiftBomb(side, scratch, 8, 0);
                            break;
                        case 7:
                            shiftBomb(side, scratch, -4, 4);
                            break;
                        case 8:
                            shiftBomb(side, scratch, 0, 8);
                            break;
                        case 9:
                            shiftBomb(side, scratch, 4, 4);
                            break;
                    }
                    bombActive[side][scratch]++;
                    if (bombActive[side][scratch] < 90) {
                        // Each edge sends the bomb back diagonally toward the opponent's half: off
                        // the left toward the right, off the top downward, off the right toward
                        // the left, off the bottom upward. In a corner the later check wins.
                        if (bombX[side][scratch] < -10) {
                            if (bombY[side][scratch] > unitY[opp]) {
                                shotDir[side][scratch] = 3;
                            } else {
                                shotDir[side][scratch] = 9;
                            }
                        }
                        if (bombY[side][scratch] < -10) {
                            if (bombX[side][scratch] > unitX[opp]) {
                                shotDir[side][scratch] = 7;
                            } else {
                                shotDir[side][scratch] = 9;
                            }
                        }
                        if (bombX[side][scratch] > screenWidth - 22) {
                            if (bombY[side][scratch] > unitY[opp]) {
                                shotDir[side][scratch] = 1;
                            } else {
                                shotDir[side][scratch] = 7;
                            }
                        }
                        if (bombY[side][scratch] > screenHeight - 22) {
                            if (bombX[side][scratch] > unitX[opp]) {
                                shotDir[side][scratch] = 1;
                            } else {
                                shotDir[side][scratch] = 3;
                            }
                        }
                    } else {
                        bombActive[side][scratch] = 0;
                        blastActive[side][scratch] = 1;
                    }
                }
                scratch++;
            }
            return;
        }
    }

    /**
     * Fires the stream slot chosen by key, 1 for slot 0, 4 for slot 1 and 7 for slot 2, but only
     * while toggled is 1 and the mode is 5 to 9; each fired slot starts at the muzzle.
     */
    public final void fireWeapon(int side, int key) {
        if (toggled[side] == 1
                && 4 < unitMode[side]
                && unitMode[side] < 10) {
            if (key == 1) {
                shotActive[side][0] = 1;
                resetShotPos(side, 0);
            }
            if (key == 4) {
                shotActive[side][1] = 1;
                resetShotPos(side, 1);
            }
            if (key == 7) {
                shotActive[side][2] = 1;
                resetShotPos(side, 2);
            }
        }
    }

    /**
     * Plays the charged code 34 release that clearUnitWeapons starts with toggled 1: the third
     * call after it fires slot 0 and the seventh fires slot 2 and ends the sequence.
     */
    public final void updateBlade(int side) {
        if (toggled[side] != 0
                && 34 == unitMode[side]) {
            toggled[side]++;
            if (toggled[side] == 4) {
                shotActive[side][0] = 1;
                resetShotPos(side, 0);
            }
            if (toggled[side] == 8) {
                shotActive[side][2] = 1;
                resetShotPos(side, 2);
                toggled[side] = 0;
            }
        }
    }

    /**
     * Draws the mode 16 shield as three lines fanning from the unit's edge to three points, and
     * stores those points as shots 0 to 2 for findTarget. It ages slot 0 and, past 40, clears all
     * three slots and toggled.
     */
    public final void drawShield(int side, Graphics g) {
        if (unitMode[side] == 16
                && shotActive[side][0] != 0) {
            // rand is 6 to 10, so the points sit 6 to 10, 12 to 20 and 18 to 30 pixels above the
            // line at y + 12, and their spread changes every frame.
            int rand = randomInRange(5) + 5;
            int shieldY = unitY[side] + 12;
            shotY[side][0] = shieldY - rand;
            shotY[side][1] = shieldY - rand * 2;
            shotY[side][2] = shieldY - rand * 3;
            g.setColor(255, 0, 128);
            // Facing 1 places the points 45 pixels right of the unit's left edge, facing 0 14
            // pixels left of it.
            if (facing[side] == 1) {
                shotX[side][0] = shotX[side][1] = shotX[side][2] = unitX[side] + 45;
                g.drawLine(shotX[side][0], shotY[side][0], unitX[side] + 28, shieldY);
                g.drawLine(shotX[side][1], shotY[side][1], unitX[side] + 28, shieldY);
                g.drawLine(shotX[side][2], shotY[side][2], unitX[side] + 28, shieldY);
            } else {
                shotX[side][0] = shotX[side][1] = shotX[side][2] = unitX[side] - 14;
                g.drawLine(shotX[side][0], shotY[side][0], unitX[side] + 3, shieldY);
                g.drawLine(shotX[side][1], shotY[side][1], unitX[side] + 3, shieldY);
                g.drawLine(shotX[side][2], shotY[side][2], unitX[side] + 3, shieldY);
            }
            shotActive[side][0]++;
            if (shotActive[side][0] > 40) {
                shotActive[side][0] = 0;
                shotActive[side][1] = 0;
                shotActive[side][2] = 0;
                toggled[side] = 0;
            }
        }
    }

    /**
     * Speed in pixels per tick for a side's projectiles. With bombs 0 it is for shots: 14 for the
     * charge codes and 12 for the rest. Otherwise it is for bombs: 8 for groups 17, 19, 24 and 33
     * and 12 for the others.
     */
    public final int stepOf(int side, int bombs) {
        if (bombs == 0) {
            switch (unitMode[side]) {
                case 10:
                case 11:
                case 12:
                case 20:
                case 21:
                case 26:
                case 36:
                    return 14;
            }
            return 12;
        }
        switch (unitGroup[side]) {
            case 17:
            case 19:
                return 8;
            case 24:
            case 33:
                return 8;
            default:
                return 12;
        }
    }

    /**
     * A destroyed unit has no reach; otherwise the type's reach applies.
     */
    public final int reachOf(int side) {
        if (battlefield.units[unitSlot[side]].health <= 0) {
            return 0;
        }
        return unitTypes[unitType[side]].reach;
    }

    private void shiftShot(int side, int weapon, int deltaX, int deltaY) {
        shotX[side][weapon] += deltaX;
        shotY[side][weapon] += deltaY;
    }

    private void shiftBomb(int side, int weapon, int deltaX, int deltaY) {
        bombX[side][weapon] += deltaX;
        bombY[side][weapon] += deltaY;
    }

    /**
     * Moves a battle unit by moveDir: 2 pixels for straight moves and 1 per axis for diagonals.
     * The clamp then keeps the 32-pixel unit between x 0 and screenWidth - 32 and between y 12 and
     * screenHeight - 32, below the status line.
     */
    public final void moveUnit(int side) {
        switch (moveDir[side]) {
            case 1:
                unitX[side]--;
                unitY[side]--;
                break;
            case 2:
                unitY[side] -= 2;
                break;
            case 3:
                unitX[side]++;
                unitY[side]--;
                break;
            case 4:
                unitX[side] -= 2;
                break;
            case 6:
                unitX[side] += 2;
                break;
            case 7:
                unitX[side]--;
                unitY[side]++;
                break;
            case 8:
                unitY[side] += 2;
                break;
            case 9:
                unitX[side]++;
                unitY[side]++;
                break;
        }
        if (unitX[side] < 0) {
            unitX[side] = 0;
        }
        if (unitY[side] < 12) {
            unitY[side] = 12;
        }
        if (unitX[side] > screenWidth - 32) {
            unitX[side] = screenWidth - 32;
        }
        if (unitY[side] > screenHeight - 32) {
            unitY[side] = screenHeight - 32;
        }
    }

    /**
     * Returns the first live, ready unit among slots 33 to 64, or 0 if there is none.
     */
    public final int findReadyEnemyUnit() {
        scratch = 33;
        while (scratch < 65) {
            if (battlefield.units[scratch].health > 0 && battlefield.units[scratch].ready == 1) {
                return scratch;
            }
            scratch++;
        }
        return 0;
    }

    /**
     * Enemy production step. It finds the first item not of side 1 whose build is finished on a
     * tile of value 10, spawns its unit for side 2 at full hp, and clears the item's type so the
     * item spawns only once. It returns unit slot * 100 + item, for example 703 for unit 7 from
     * item 3, and 0 when nothing is ready or the spawn fails.
     */
    public final int findBuildTile() {
        scratch = 1;
        while (scratch <= battlefield.itemCount) {
            if (battlefield.items[scratch].owner != 1) {
                int type = battlefield.items[scratch].typeId;
                if (type != 0 && battlefield.items[scratch].remaining == 0) {
                    if (10 == battlefield.map[battlefield.items[scratch].row][battlefield.items[scratch].col]) {
                        unitSlot[2] = battlefield.spawnUnit(scratch, 2);
                        if (unitSlot[2] != 0) {
                            battlefield.units[unitSlot[2]].health = unitTypes[type].hp;
                            battlefield.items[scratch].typeId = 0;
                            return unitSlot[2] * 100 + scratch;
                        } else {
                            return 0;
                        }
                    }
                }
            }
            scratch++;
        }
        return 0;
    }

    /**
     * Returns the first item of side 2 with nothing in production, or 0. Below 100 money no search
     * is made; 100 is the price of the cheapest type.
     */
    public final int findIdleEnemyBase() {
        if (money[2] < 100) {
            return 0;
        }
        scratch = 1;
        while (scratch <= battlefield.itemCount) {
            if (battlefield.items[scratch].typeId == 0
                    && battlefield.items[scratch].owner == 2) {
                return scratch;
            }
            scratch++;
        }
        return 0;
    }

    /**
     * step picks the action: 0 centres the cursor, 1 shows reach, 2 moves, 3 attacks a
     * neighbour, 4 clears the reach grid. The subject is a unit slot here. In the three-argument
     * form the cursor move uses the item code item + 100, and the move runs with placing 1.
     */
    public final void onCommand(int unit, int step) {
        switch (step) {
            case 0:
                moveCursorTo(unit);
                break;
            case 1:
                enterAction(2, unit);
                break;
            case 2:
                placing = 0;
                applyMove(unit, 2);
                break;
            case 3:
                attackNeighbour(unit);
                break;
            case 4:
                clearScores();
                break;
        }
        this.repaint();
    }

    public final void onCommand(int item, int unitSlot, int step) {
        switch (step) {
            case 0:
                moveCursorTo(item + 100);
                break;
            case 1:
                enterAction(2, unitSlot);
                break;
            case 2:
                placing = 1;
                applyMove(unitSlot, 2);
                break;
            case 3:
                attackNeighbour(unitSlot);
                break;
            case 4:
                clearScores();
                break;
        }
        this.repaint();
    }

    /**
     * Purchase at item for side 2: a type from 1 to maxBuildType is drawn and, if money covers it,
     * built and paid for. As prices never fall with the index, the drawn type costs no more than
     * maxBuildType's, and the check matters when pickAffordableType fell back to 1.
     */
    public final void buy(int item) {
        pickAffordableType(2);
        int randomType = randomInRange(maxBuildType);
        if (money[2] >= unitTypes[randomType].price) {
            battlefield.setItemState(item, randomType, unitTypes[randomType].buildTurns);
            money[2] -= unitTypes[randomType].price;
        }
        this.repaint();
    }

    /**
     * Looks in the four cells around (mapCol, mapRow) for a side 1 unit. Later checks overwrite
     * earlier ones, so the cell above wins, then right, then below, then left. If one is found, a
     * battle starts between it and unit.
     */
    private void attackNeighbour(int unit) {
        int found = 0;
        if (mapCol > 0) {
            if (battlefield.units[battlefield.spawnGrid[mapRow][mapCol - 1]].side == 1) {
                unitSlot[1] = battlefield.spawnGrid[mapRow][mapCol - 1];
                found = 3;
            }
        }
        if (mapRow < 23) {
            if (battlefield.units[battlefield.spawnGrid[mapRow + 1][mapCol]].side == 1) {
                unitSlot[1] = battlefield.spawnGrid[mapRow + 1][mapCol];
                found = 2;
            }
        }
        if (mapCol < 23) {
            if (battlefield.units[battlefield.spawnGrid[mapRow][mapCol + 1]].side == 1) {
                unitSlot[1] = battlefield.spawnGrid[mapRow][mapCol + 1];
                found = 4;
            }
        }
        if (mapRow > 0) {
            if (battlefield.units[battlefield.spawnGrid[mapRow - 1][mapCol]].side == 1) {
                unitSlot[1] = battlefield.spawnGrid[mapRow - 1][mapCol];
                found = 1;
            }
        }
        // The acting unit is deactivated whether or not a neighbour was found.
        battlefield.deactivate(unit);
        if (found != 0) {
            unitSlot[2] = unit;
            setupBattle();
        }
    }

    /**
     * Finishes a move. destination 2 is the side 2 move: findBestCell picks a cell from the home
     * cell as a col * 100 + row code, 0 meaning stay, and that tile advances to its side 2
     * successor. Any other destination writes unitSlot[1], not move, into the cursor cell and
     * clears the reach grid.
     */
    private void applyMove(int move, int destination) {
        // With placing 0 the unit stands on its home cell, so that cell is emptied before it is
        // written anywhere else.
        if (placing == 0) {
            setSpawnCell(homeCol, homeRow, 0);
        }
        if (destination == 2) {
            int result;
            if ((result = battlefield.findBestCell(homeCol, homeRow)) == 0) {
                setSpawnCell(homeCol, homeRow, move);
                return;
            } else {
                mapCol = result / 100;
                mapRow = result % 100;
                setSpawnCell(mapCol, mapRow, move);

                // The cell the unit arrives on advances to its side2Tile.
                advanceTile(mapCol, mapRow, 2);
                return;
            }
        }
        setSpawnCell(mapColOf(cursorCol), mapRowOf(cursorRow), unitSlot[1]);
        clearScores();
    }

    /**
     * Scrolls the view so the map cell of unit, a board slot below 100, or of item unit - 100 lies
     * under the cursor. It starts from the top-left, replays right and down presses through
     * moveCursor, then recentres.
     */
    public final void moveCursorTo(int unit) {
        viewCol = 0;
        viewRow = 0;
        cursorCol = 0;
        cursorRow = 0;
        int position;
        if (unit < 100) {
            position = battlefield.findPosition(unit);
        } else {
            position = battlefield.getItemPosition(unit - 100);
        }
        homeCol = mapCol = position / 100;
        homeRow = mapRow = position % 100;
        // Replayed presses walk the cursor to column 9 and then scroll the view: column 12 ends
        // with cursorCol 9 and viewCol 3, which mapColOf adds back to 12.
        for (int i = 0; i < mapCol; i++) {
            if (viewCol < 14) {
                lastKey = -4;
                moveCursor();
            }
        }
        for (int i = 0; i < mapRow; i++) {
            if (viewRow < 15) {
                lastKey = -2;
                moveCursor();
            }
        }
        // Recentring shifts a scrolled view up to five columns and four rows further while the
        // cursor steps back, stopping at the view limit: column 12 ends at viewCol 8, cursorCol 4,
        // column 20 at viewCol 14, cursorCol 6, and column 5 stays unscrolled.
        for (int i = 0; i < 5; i++) {
            if (viewCol > 0 && viewCol < 14) {
                viewCol++;
                cursorCol--;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (viewRow > 0 && viewRow < 15) {
                viewRow++;
                cursorRow--;
            }
        }
    }

    /**
     * Chooses one tick of behaviour for the computer-driven side: a dodge move, a
     * heading, a facing and an action.
     */
    public final void updateUnit(int side) {
        int target = 0;
        int enemy = 3 - side;

        // The threat is the enemy's bomb 1, else its blast 1, else its shot 1, as the direction
        // from it toward this unit; target stays 0 when none is active.
        if (bombActive[enemy][1] != 0) {
            target = aimDirection(bombX[enemy][1], bombY[enemy][1], unitX[side], unitY[side]);
        } else if (blastActive[enemy][1] != 0) {
            target = aimDirection(blastX[enemy][1], blastY[enemy][1], unitX[side], unitY[side]);
        } else if (shotActive[enemy][1] != 0) {
            target = aimDirection(shotX[enemy][1], shotY[enemy][1], unitX[side], unitY[side]);
        }
        // A threat coming sideways or diagonally is dodged vertically, up from the lower half and
        // down from the upper; one coming straight up or down is dodged sideways, toward the left
        // from the right half. With no threat the move is random 1 to 9, where 5 stands still.
        switch (target) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
                if (unitY[side] > screenHeight / 2) {
                    moveDir[side] = 2;
                } else {
                    moveDir[side] = 8;
                }
                break;
            case 2:
            case 8:
                if (unitX[side] > screenWidth / 2) {
                    moveDir[side] = 4;
                } else {
                    moveDir[side] = 6;
                }
                break;
            default:
                moveDir[side] = randomInRange(9);
                break;
        }
        // A unit holding toggled 1 whose heading no longer points at the enemy drops the flag and
        // its stream shots.
        if (toggled[side] == 1 && heading[side][0] != aimDirection(unitX[side], unitY[side], unitX[enemy], unitY[enemy])) {
            toggled[side] = 0;
            resetUnit(side);
        }
        // The shot heading follows the enemy only while no shot is out.
        if (hasShots(side) == 0) {
            heading[side][0] = aimDirection(unitX[side], unitY[side], unitX[enemy], unitY[enemy]);
        }
        // Headings 1, 4 and 7 face left and 3, 6 and 9 face right; 2 and 8 keep the facing.
        if (heading[side][0] % 3 == 1) {
            facing[side] = 1;
        } else if (heading[side][0] % 3 == 0) {
            facing[side] = 0;
        }
        // retry until an action is chosen
        int chosenAction = 0;
        // chooseAction returns 0 only when the family it drew has no weapon for this type, and a
        // draw of 7 always returns 1, so the retry loop ends.
        while (chosenAction == 0) {
            chosenAction = chooseAction(side);
        }
    }

    /**
     * 1 when any of the five shot slots is active, else 0.
     */
    private int hasShots(int side) {
        if (shotActive[side][0] == 0
                && shotActive[side][1] == 0
                && shotActive[side][2] == 0
                && shotActive[side][3] == 0
                && shotActive[side][4] == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The same test over main shots 0 to 2 only.
     */
    private int hasMissiles(int side) {
        if (shotActive[side][0] == 0
                && shotActive[side][1] == 0
                && shotActive[side][2] == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The same test over extra shots 3 and 4; bombActive is not looked at.
     */
    private int hasBombs(int side) {
        if (shotActive[side][3] == 0 && shotActive[side][4] == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Draws 1 to 7: 1 and 2 try the shoot weapon, 3 and 4 melee, 5 and 6 special, and 7 only flips
     * toggled for aimMode 1 types. A full charge above 100 is first released by clearUnitWeapons,
     * which zeroes it, so a new weapon can start in the same call.
     */
    private int chooseAction(int side) {
        switch (randomInRange(7)) {
            case 1:
            case 2:
                if (charge[side] > 100) {
                    clearUnitWeapons(side);
                }
                if (charge[side] == 0) {
                    resetUnit(side);
                    if (unitTypes[unitType[side]].shootWeapon != 0) {
                        startAction(side, unitTypes[unitType[side]].shootWeapon);
                        return 1;
                    }
                    return 0;
                }
            case 3:
            case 4:
                if (charge[side] > 100) {
                    clearUnitWeapons(side);
                }
                if (charge[side] == 0) {
                    resetUnit(side);
                    if (unitTypes[unitType[side]].meleeWeapon != 0) {
                        startAction(side, unitTypes[unitType[side]].meleeWeapon);
                        if (unitTypes[unitType[side]].meleeWeapon == 15) {
                            moveDir[side] = 0;
                        }
                        return 1;
                    }
                    return 0;
                }
            case 5:
            case 6:
                if (charge[side] > 100) {
                    clearUnitWeapons(side);
                }
                if (charge[side] == 0) {
                    resetUnit(side);
                    if (unitTypes[unitType[side]].specialWeapon != 0) {
                        startAction(side, unitTypes[unitType[side]].specialWeapon);
                        return 1;
                    }
                    return 0;
                }
                break;
        }
        if (unitTypes[unitType[side]].aimMode == 1) {
            if (toggled[side] == 0) {
                toggled[side] = 1;
            } else {
                toggled[side] = 0;
            }
        }
        return 1;
    }

    private void resetUnit(int unitSlot) {
        if (unitMode[unitSlot] == 5 || unitMode[unitSlot] == 6 || unitMode[unitSlot] == 7 || unitMode[unitSlot] == 8 || unitMode[unitSlot] == 9 || unitMode[unitSlot] == 31) {
            shotActive[unitSlot][0] = 0;
            shotActive[unitSlot][1] = 0;
            shotActive[unitSlot][2] = 0;
        }
    }

    /**
     * Starts weapon actionCode for the given side if that weapon family is free. It then arms
     * shots, a charge, an effect or bombs, and places them at the unit. Any exception abandons
     * the start.
     */
    private void startAction(int side, int actionCode) {
        try {
            switch (actionCode) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 16:
                case 22:
                case 31:
                    // These codes need shots 0 to 2 empty and spawned[side] at 0, and they set
                    // spawned.
                    if (hasMissiles(side) == 0 && spawned[side] == 0) {
                        unitMode[side] = actionCode;
                        spawned[side] = 1;
                        break;
                    }
                    return;
                case 10:
                case 11:
                case 12:
                case 20:
                case 21:
                case 26:
                case 34:
                case 36:
                    if (hasMissiles(side) == 0) {
                        unitMode[side] = actionCode;
                        chargeWeapon[side] = actionCode;
                    }
                    break;
                case 13:
                case 14:
                case 15:
                    if (effectTimer[side] == 0) {
                        effectType[side] = actionCode;
                        effectTimer[side] = 1;
                        break;
                    }
                    return;
                default:
                    if (bombActive[side][0] == 0
                            && bombActive[side][1] == 0
                            && bombActive[side][2] == 0) {
                        unitGroup[side] = actionCode;
                        break;
                    }
                    return;
            }
            if (hasMissiles(side) == 0) {
                switch (actionCode) {
                    case 16:
                        toggled[side] = 1;
                    case 4:
                    case 5:
                    case 31:
                        shotActive[side][0] = 1;
                        shotActive[side][2] = 1;
                    case 1:
                    case 2:
                        shotActive[side][1] = 1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        toggled[side] = 1;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 20:
                    case 21:
                    case 26:
                    case 34:
                        charge[side] = 1;
                        break;
                    case 22:
                        if (specialFired[side] == 0) {
                            shotActive[side][1] = 1;
                            specialFired[side] = 1;
                        }
                        break;
                    case 36:
                        charge[side] = 51;
                        break;
                }
                initUnitPaths(side);
            }
            if (hasBombs(side) == 0) {
                heading[side][1] = attackDir[side];
                if (18 == actionCode || 23 == actionCode) {
                    shotActive[side][3]++;
                    shotX[side][3] = trackX[side][0] + 4;
                    shotY[side][3] = trackY[side][0] + 4;
                    shotActive[side][4]++;
                    shotX[side][4] = trackX[side][1] + 4;
                    shotY[side][4] = trackY[side][1] + 4;
                }
            }
            if (blastActive[side][0] == 0
                    && blastActive[side][1] == 0
                    && blastActive[side][2] == 0
                    && bombActive[side][0] == 0
                    && bombActive[side][1] == 0
                    && bombActive[side][2] == 0) {
                switch (actionCode) {
                    case 3:
                    case 35:
                        shotCount[side][1] = 0;
                        bombActive[side][1] = 1;
                        initUnitWeapons(side);
                        break;
                    case 19:
                    case 24:
                    case 33:
                        shotCount[side][0] = 0;
                        shotCount[side][2] = 0;
                        bombActive[side][0] = 1;
                        bombActive[side][2] = 1;
                    case 17:
                    case 25:
                        shotCount[side][1] = 0;
                        bombActive[side][1] = 1;
                        initUnitBlast(side);
                        break;
                }
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    private void initUnitPaths(int unit) {
        scratch = 0;
        while (scratch < 3) {
            shotX[unit][scratch] = unitX[unit] + unitTypes[unitType[unit]].getOffsetX(facing[unit], unitMode[unit]);
            shotY[unit][scratch] = unitY[unit] + unitTypes[unitType[unit]].getOffsetY(unitMode[unit]);
            scratch++;
        }
    }

    private void resetShotPos(int unit, int count) {
        shotX[unit][count] = unitX[unit] + unitTypes[unitType[unit]].getOffsetX(facing[unit], unitMode[unit]);
        shotY[unit][count] = unitY[unit] + unitTypes[unitType[unit]].getOffsetY(unitMode[unit]);
    }

    private void initUnitWeapons(int unit) {
        bombX[unit][1] = unitX[unit] + unitTypes[unitType[unit]].getOffsetX(facing[unit], unitGroup[unit]);
        bombY[unit][1] = unitY[unit] + unitTypes[unitType[unit]].getOffsetY(unitGroup[unit]);
        shotDir[unit][1] = heading[unit][0];
    }

    private void initUnitBlast(int unit) {
        scratch = 0;
        while (scratch < 3) {
            bombX[unit][scratch] = unitX[unit] + 16;
            bombY[unit][scratch] = unitY[unit] + 16;
            shotDir[unit][scratch] = directionTable[heading[unit][0]][scratch];
            scratch++;
        }
    }

    private void clearUnitWeapons(int unit) {
        switch (unitMode[unit]) {
            case 5:
            case 31:
                shotActive[unit][0] = 0;
                shotActive[unit][1] = 0;
                shotActive[unit][2] = 0;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                toggled[unit] = 0;
                shotActive[unit][0] = 0;
                shotActive[unit][1] = 0;
                shotActive[unit][2] = 0;
                break;
        }
        if (charge[unit] > 100) {
            switch (chargeWeapon[unit]) {
                case 10:
                case 11:
                case 20:
                case 26:
                case 36:
                    shotActive[unit][1] = 1;
                    initUnitPaths(unit);
                    break;
                case 12:
                case 21:
                    shotActive[unit][0] = 1;
                    shotActive[unit][2] = 1;
                    shotActive[unit][1] = 1;
                    initUnitPaths(unit);
                    break;
                case 34:
                    toggled[unit] = 1;
                    shotActive[unit][1] = 1;
                    initUnitPaths(unit);
                    break;
            }
        }
        charge[unit] = 0;
    }

    /**
     * Base action for the given side at itemIndex. An empty site opens the build list at type 1 and
     * backs up the board for cancelAction. A finished build spawns its unit at full hp, clears the
     * site's type so it spawns only once, and shows the unit's reach. A failed spawn shows message
     * 12. A build still in progress does nothing.
     */
    private void tryProduce(int side) {
        int typeID;
        if ((typeID = battlefield.items[itemIndex].typeId) == 0) {
            lineEndX = 1;
            backupBoard();
            pickAffordableType(1);
            screen = 90;
            return;
        }
        if (battlefield.items[itemIndex].remaining == 0) {
            int slot;
            if ((slot = battlefield.spawnUnit(itemIndex, side)) != 0) {
                battlefield.units[slot].health = unitTypes[typeID].hp;
                battlefield.units[slot].carrier = 99;
                enterAction(side, slot);
                battlefield.items[itemIndex].typeId = 0;
                unitSlot[side] = slot;
                placing = 1;
                return;
            }
            subState = 12;
        }
    }

    /**
     * Returns the next item of side 1 after current, wrapping around, as an item code (index +
     * 100) for moveCursorTo. If there is none, it returns current's own code.
     */
    private int nextActiveItem(int current) {
        for (int i = current + 1; i <= battlefield.itemCount; i++) {
            if (battlefield.items[i].owner == 1) {
                return i + 100;
            }
        }
        for (int i = 1; i < current; i++) {
            if (battlefield.items[i].owner == 1) {
                return i + 100;
            }
        }
        return current + 100;
    }

    /**
     * Searches slots 1 to 32 cyclically after start for a live unit with ready flag wanted that is
     * not inside a carrier (carrier 0). It returns start when none exists, so the cursor stays put.
     */
    private int findUnitSlot(int start, int wanted) {
        scratch = start + 1;
        while (scratch < 33) {
            if (battlefield.units[scratch].carrier == 0
                    && battlefield.units[scratch].health > 0
                    && battlefield.units[scratch].ready == wanted) {
                return scratch;
            }
            scratch++;
        }
        scratch = 1;
        while (scratch < start) {
            if (battlefield.units[scratch].carrier == 0
                    && battlefield.units[scratch].health > 0
                    && battlefield.units[scratch].ready == wanted) {
                return scratch;
            }
            scratch++;
        }
        return start;
    }

    private void clearScores() {
        mapCol = 0;
        while (mapCol < 24) {
            mapRow = 0;
            while (mapRow < 24) {
                battlefield.scoreGrid[mapRow][mapCol] = 0;
                mapRow++;
            }
            mapCol++;
        }
    }

    /**
     * Replaces a tile with its successor: side1Tile for side 1, side2Tile otherwise.
     * A result of 9 sets the item there to owner 1 and a result of 10 to owner 2. With no item on
     * the cell, findItemIndex gives 0, so item 0 takes the owner.
     */
    private void advanceTile(int col, int row, int side) {
        if (side == 1) {
            battlefield.map[row][col] = battlefield.tileTypes[battlefield.map[row][col]].side1Tile;
        } else {
            battlefield.map[row][col] = battlefield.tileTypes[battlefield.map[row][col]].side2Tile;
        }
        if (9 == battlefield.map[row][col]) {
            battlefield.items[findItemIndex(col, row)].owner = 1;
        }
        if (10 == battlefield.map[row][col]) {
            battlefield.items[findItemIndex(col, row)].owner = 2;
        }
    }

    private int findItemIndex(int x, int y) {
        scratch = 1;
        while (scratch <= battlefield.itemCount) {
            if (battlefield.items[scratch].col == x
                    && battlefield.items[scratch].row == y) {
                return scratch;
            }
            scratch++;
        }
        return 0;
    }

    public final synchronized void keyReleased(int keyCode) {
        handleKey(0, keyCode);
    }

    public final synchronized void keyPressed(int keyCode) {
        handleKey(1, keyCode);
    }

    public final void handleKey(int type, int keyCode) {
        if (type == 0) {
            switch (screen) {
                case 20:
                    switch (keyCode) {
                        case 35:
                        case 42:
                        case 48:
                            clearUnitWeapons(1);
                            break;
                        default:
                            moveDir[1] = 0;
                            if (hasMissiles(1) == 0) {
                                heading[1][0] = aimDirection(unitX[1], unitY[1], unitX[2], unitY[2]);
                                switch (heading[1][0]) {
                                    case 1:
                                    case 4:
                                    case 7:
                                        facing[1] = 1;
                                        break;
                                    case 3:
                                    case 6:
                                    case 9:
                                        facing[1] = 0;
                                        break;
                                }
                            }
                            break;
                    }
                    break;
            }
        } else if (type == 1) {
            lastKey = keyCode;
            buildTurnsLeft = 0;
            subState = 0;
            switch (screen) {
                case 0:
                    switch (keyCode) {
                        case -7:
                            if (helpOpen) {
                                if (helpPage == 2) {
                                    helpOpen = false;
                                }
                                if (helpPage == 0) {
                                    helpPage = 1;
                                    helpOpen = true;
                                    break;
                                }
                                if (helpPage == 1) {
                                    helpPage = 2;
                                    helpOpen = true;
                                }
                            } else if (aboutOpen) {
                                aboutOpen = false;
                            } else {
                                midlet.notifyDestroyed();
                            }
                            break;
                        case -6:
                        case -5:
                        case 53:
                            if (aboutOpen) {
                                break;
                            }
                            if (helpOpen) {
                                if (helpPage == 1 || helpPage == 2 || helpPage == 3) {
                                    helpOpen = true;
                                    helpPage--;
                                }
                                break;
                            }
                            if (menuIndex == 0) {
                                saveHighScore(highScore);
                                stage = 1;
                                setupStage(stage);
                                advanceTurn(1);
                                screen = 1;
                            } else if (menuIndex == 1) {
                                if (!hasSavedGame()) {
                                    saveHighScore(highScore);
                                    stage = 1;
                                    setupStage(stage);
                                    advanceTurn(1);
                                    screen = 1;
                                } else {
                                    saveHighScore(highScore);
                                    screen = 97;
                                    progress = 0;
                                    loadGame();
                                }
                            } else if (menuIndex == 3) {
                                helpOpen = true;
                                helpPage = 0;
                                aboutOpen = false;
                            } else if (menuIndex == 4) {
                                helpOpen = false;
                                aboutOpen = true;
                            } else if (menuIndex == 5) {
                                midlet.notifyDestroyed();
                            }
                            break;
                        case -4:
                        case 54:
                            if (menuIndex == 2) {
                                if (gameSpeed > 199) {
                                    gameSpeed = 0;
                                } else {
                                    gameSpeed++;
                                }
                            }
                            break;
                        case -3:
                        case 52:
                            if (menuIndex == 2) {
                                if (1 > gameSpeed) {
                                    gameSpeed = 200;
                                } else {
                                    gameSpeed--;
                                }
                            }
                            break;
                        case -2:
                        case 56:
                            if (!helpOpen && !aboutOpen) {
                                menuIndex++;
                                if (menuIndex > 5) {
                                    menuIndex = 0;
                                }
                            }
                            break;
                        case -1:
                        case 50:
                            if (!helpOpen && !aboutOpen) {
                                menuIndex--;
                                if (menuIndex < 0) {
                                    menuIndex = 5;
                                }
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (keyCode) {
                        case -7:
                            progress = 0;
                            screen = 96;
                            saveFlag = saveGame() ? 1 : 0;
                            break;
                        case -6:
                            saveFlag = 0;
                            screen = 50;
                            break;
                        case -5:
                        case 35:
                        case 53:
                            saveFlag = 0;
                            // Select on the map. A live side 1 unit on a tile of value 9 opens the
                            // unit or base choice, a unit with capacity opens the carrier choice,
                            // and any other unit shows its reach. An empty tile of value 9 goes to
                            // production.
                            unitSlot[1] = battlefield.unitAt(mapColOf(cursorCol), mapRowOf(cursorRow));
                            terrain = battlefield.map[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                            homeCol = mapColOf(cursorCol);
                            homeRow = mapRowOf(cursorRow);
                            itemIndex = findItemIndex(homeCol, homeRow);
                            backupBoard();
                            if (1 == battlefield.units[unitSlot[1]].side) {
                                if (battlefield.units[unitSlot[1]].health > 0
                                        && 9 == terrain) {
                                    screen = 2;
                                    subState = 1;
                                } else if (battlefield.units[unitSlot[1]].health > 0) {
                                    if (unitTypes[battlefield.units[battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)]].typeId].capacity != 0) {
                                        carrierSlot = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                                        screen = 6;
                                        subState = 6;
                                    } else {
                                        placing = 0;
                                        enterAction(1, unitSlot[1]);
                                    }
                                }
                            } else if (9 == terrain) {
                                tryProduce(1);
                            }
                            if (unitSlot[1] == 0) {
                                unitSlot[1] = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                                if (9 == terrain
                                        && unitSlot[1] != 0) {
                                    screen = 2;
                                    subState = 1;
                                } else if (unitTypes[battlefield.units[unitSlot[1]].typeId].capacity != 0 && unitSlot[1] < 33) {
                                    carrierSlot = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                                    screen = 15;
                                    placing = 1;
                                    lineEndX = 0;
                                }
                            }
                            break;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 50:
                        case 52:
                        case 54:
                        case 56:
                            saveFlag = 0;
                            moveCursor();
                            break;
                        // Key 3 jumps to the next item of side 1. Key 7 jumps to the next
                        // unit that has acted, and key 9 to a ready one.
                        case 51:
                            moveCursorTo(nextActiveItem(findItemIndex(mapColOf(cursorCol), mapRowOf(cursorRow))));
                            break;
                        case 55:
                            moveCursorTo(findUnitSlot(battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)], 0));
                            break;
                        case 57:
                            moveCursorTo(findUnitSlot(battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)], 1));
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            screen = 1;
                            break;
                        case -4:
                        case 54:
                            if (battlefield.items[itemIndex].typeId == 0
                                    && battlefield.items[itemIndex].owner == 1) {
                                lineEndX = 1;
                                backupBoard();
                                pickAffordableType(1);
                                screen = 90;
                                break;
                            }
                            if (battlefield.items[itemIndex].remaining == 0) {
                                tryProduce(1);
                            }
                            break;
                        case -3:
                        case 52:
                            if (unitTypes[battlefield.units[unitSlot[1]].typeId].capacity != 0) {
                                screen = 6;
                                subState = 6;
                                scratch = 0;
                                break;
                            }
                            placing = 0;
                            enterAction(1, unitSlot[1]);
                            break;
                    }
                    break;
                case 3:
                case 7:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -5:
                        case 35:
                        case 53:
                            if (battlefield.scoreGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)] != 0) {
                                if (battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)] == unitSlot[1]) {
                                    applyMove(unitSlot[1], 1);
                                    screen = 4;
                                    subState = 2;
                                    setSpawnCell(mapColOf(cursorCol), mapRowOf(cursorRow), unitSlot[1]);
                                } else if (battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)] != 0) {
                                    if (unitTypes[battlefield.units[battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)]].typeId].capacity == 0) {
                                        subState = 3;
                                    } else {
                                        carrierSlot = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                                        if (unitTypes[battlefield.units[battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)]].typeId].capacity <= battlefield.countUnitsAt(mapColOf(cursorCol), mapRowOf(cursorRow)) || unitTypes[battlefield.units[unitSlot[1]].typeId].capacity != 0) {
                                            subState = 7;
                                        } else {
                                            screen = 8;
                                            subState = 9;
                                            setSpawnCell(mapColOf(cursorCol), mapRowOf(cursorRow), unitSlot[1]);
                                            if (placing == 0) {
                                                setSpawnCell(homeCol, homeRow, 0);
                                            }
                                            clearScores();
                                        }
                                    }
                                } else {
                                    applyMove(unitSlot[1], 1);
                                    screen = 4;
                                    subState = 2;
                                    setSpawnCell(mapColOf(cursorCol), mapRowOf(cursorRow), unitSlot[1]);
                                }
                            } else {
                                subState = 3;
                            }
                            break;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 50:
                        case 52:
                        case 54:
                        case 56:
                            moveCursor();
                            break;
                    }
                    break;
                case 4:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        // Ends the move, and the tile under the unit advances to its side 1
                        // successor.
                        case -4:
                        case 54:
                            screen = 1;
                            battlefield.deactivate(unitSlot[1]);
                            placing = 0;
                            advanceTile(mapColOf(cursorCol), mapRowOf(cursorRow), 1);
                            battlefield.activate(unitSlot[1]);
                            break;
                        case -3:
                        case 52:
                            screen = 5;
                            subState = 4;
                            if (mapColOf(cursorCol) > 0) {
                                markCell(mapColOf(cursorCol) - 1, mapRowOf(cursorRow), 1);
                            }
                            if (mapColOf(cursorCol) < 23) {
                                markCell(mapColOf(cursorCol) + 1, mapRowOf(cursorRow), 1);
                            }
                            if (mapRowOf(cursorRow) > 0) {
                                markCell(mapColOf(cursorCol), mapRowOf(cursorRow) - 1, 1);
                            }
                            if (mapRowOf(cursorRow) < 23) {
                                markCell(mapColOf(cursorCol), mapRowOf(cursorRow) + 1, 1);
                            }
                            break;
                        case -2:
                        case 56:
                            cancelAction();
                            break;
                        case -1:
                        case 50:
                            cancelAction();
                            break;
                    }
                    break;
                case 5:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -5:
                        case 35:
                        case 53:
                            unitSlot[2] = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                            // The target must be an occupied, marked cell holding a unit of a
                            // different side.
                            if (battlefield.units[unitSlot[2]].side == battlefield.units[unitSlot[1]].side) {
                                subState = 5;
                            } else if (unitSlot[2] == 0 || battlefield.scoreGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)] == 0) {
                                subState = 5;
                            } else {
                                movePosition = battlefield.findPosition(unitSlot[1]);
                                moveCol = movePosition / 100;
                                moveRow = movePosition % 100;
                                advanceTile(moveCol, moveRow, 1);
                                battlefield.deactivate(unitSlot[1]);
                                battlefield.activate(unitSlot[1]);
                                placing = 0;
                                clearScores();
                                setupBattle();
                            }
                            break;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 50:
                        case 52:
                        case 54:
                        case 56:
                            moveCursor();
                            break;
                    }
                    break;
                case 6:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -4:
                        case 54:
                            carrierSlot = battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)];
                            screen = 15;
                            placing = 1;
                            lineEndX = 0;
                            break;
                        case -3:
                        case 52:
                            enterAction(1, unitSlot[1]);
                            placing = 0;
                            break;
                    }
                    break;
                case 8:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -4:
                        case 54:
                            screen = 1;
                            battlefield.deactivate(unitSlot[1]);
                            setSpawnCell(mapColOf(cursorCol), mapRowOf(cursorRow), carrierSlot);
                            battlefield.units[unitSlot[1]].carrier = carrierSlot;
                            break;
                    }
                    break;
                case 15:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -5:
                        case 35:
                        case 53:
                            // lineEndX is the row picked in the carried list; only ready units
                            // can be sent out.
                            if (carriedUnits[lineEndX] != 0
                                    && battlefield.units[carriedUnits[lineEndX]].ready == 1) {
                                unitSlot[1] = carriedUnits[lineEndX];
                                showExitReach();
                            }
                            break;
                        case -2:
                        case 56:
                            if (lineEndX < battlefield.countUnitsAt(mapColOf(cursorCol), mapRowOf(cursorRow)) - 1) {
                                lineEndX++;
                            }
                            break;
                        case -1:
                        case 50:
                            if (lineEndX > 0) {
                                lineEndX--;
                            }
                            break;
                    }
                    break;
                case 20:
                    try {
                        switch (keyCode) {
                            case -6:
                                screen = 21;
                                break;
                            case -5:
                            case 53:
                                if (unitTypes[unitType[1]].aimMode == 1) {
                                    if (toggled[1] == 0) {
                                        toggled[1] = 1;
                                    } else {
                                        toggled[1] = 0;
                                    }
                                }
                                break;
                            case -4:
                            case 51:
                            case 54:
                            case 57:
                                if (toggled[1] == 0) {
                                    facing[1] = 0;
                                }
                                if (54 == keyCode) {
                                    moveDir[1] = 6;
                                } else if (51 == keyCode) {
                                    moveDir[1] = 3;
                                } else if (57 == keyCode) {
                                    moveDir[1] = 9;
                                } else {
                                    moveDir[1] = 6;
                                }
                                if (hasShots(1) == 0) {
                                    heading[1][0] = moveDir[1];
                                }
                                break;
                            case -3:
                            case 49:
                            case 52:
                            case 55:
                                if (toggled[1] == 0) {
                                    facing[1] = 1;
                                }
                                if (52 == keyCode) {
                                    moveDir[1] = 4;
                                } else if (49 == keyCode) {
                                    moveDir[1] = 1;
                                } else if (55 == keyCode) {
                                    moveDir[1] = 7;
                                } else {
                                    moveDir[1] = 4;
                                }
                                if (hasShots(1) == 0) {
                                    heading[1][0] = moveDir[1];
                                }
                                break;
                            case -2:
                            case -1:
                            case 50:
                            case 56:
                                if (50 == keyCode) {
                                    moveDir[1] = 2;
                                } else if (56 == keyCode) {
                                    moveDir[1] = 8;
                                } else if (-2 == keyCode) {
                                    moveDir[1] = 8;
                                } else {
                                    moveDir[1] = 2;
                                }
                                if (hasShots(1) == 0) {
                                    heading[1][0] = moveDir[1];
                                }
                                break;
                            case 35:
                                startAction(1, unitTypes[unitType[1]].shootWeapon);
                                break;
                            case 42:
                                startAction(1, unitTypes[unitType[1]].specialWeapon);
                                break;
                            case 48:
                                startAction(1, unitTypes[unitType[1]].meleeWeapon);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                    break;
                case 21:
                    if (-6 == keyCode) {
                        screen = 20;
                    }
                    break;
                case 50:
                    switch (keyCode) {
                        case -7:
                            screen = 1;
                            break;
                        case -6:
                        case -5:
                        case 53:
                            if (aboutPage == 0) {
                                advanceTurn(2);
                            } else if (aboutPage == 1) {
                                screen = 1;
                            } else if (aboutPage == 2) {
                                if (freeBattleMode == 1) {
                                    createCommanders();
                                    nextScreen = 1;
                                    screen = 66;
                                } else {
                                    screen = 0;
                                }
                            }
                            break;
                        case -2:
                        case 56:
                            aboutPage++;
                            if (aboutPage > 2) {
                                aboutPage = 0;
                            }
                            break;
                        case -1:
                        case 50:
                            aboutPage--;
                            if (aboutPage < 0) {
                                aboutPage = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 67:
                    if (-6 == keyCode) {
                        screen = 1;
                    }
                    break;
                case 81:
                case 83:
                case 84:
                    if (-6 == keyCode || -7 == keyCode) {
                        screen = 0;
                    }
                    break;
                case 82:
                    if (-6 == keyCode) {
                        if (stage == 3) {
                            screen = 84;
                            break;
                        }
                        stage++;
                        setupStage(stage);
                        screen = 1;
                    }
                    break;
                case 90:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -5:
                        case 35:
                        case 53:
                            if (money[1] >= unitTypes[lineEndX].price) {
                                screen = 91;
                                subState = 11;
                            }
                            break;
                        case -2:
                        case 56:
                            if (lineEndX < maxBuildType) {
                                lineEndX++;
                                break;
                            }
                            lineEndX = 1;
                            break;
                        case -1:
                        case 50:
                            if (lineEndX > 1) {
                                lineEndX--;
                                break;
                            }
                            lineEndX = maxBuildType;
                            break;
                    }
                    break;
                case 91:
                    switch (keyCode) {
                        case -6:
                        case 48:
                            cancelAction();
                            break;
                        case -4:
                        case -2:
                        case -1:
                        case 50:
                        case 54:
                        case 56:
                            lineEndX = 1;
                            screen = 90;
                            break;
                        case -3:
                        case 52:
                            battlefield.setItemState(itemIndex, lineEndX, unitTypes[lineEndX].buildTurns);
                            // Money is only taken when itemIndex points at a real item.
                            if (itemIndex != 0) {
                                money[1] -= unitTypes[lineEndX].price;
                            }
                            screen = 1;
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (screen != 20 && screen != 21 && screen != 97 && screen != 98 && screen != 99) {
            this.repaint();
        }
        if (screen == 99 && keyCode == -6) {
            midlet.notifyDestroyed();
        }
    }

    /**
     * Builds a stage's board as the constructor does (mapLoad changes only stages 2 and 3), then
     * sets the funds. Stage 1, a new game, also sets fuel back to 101. Only stage 1 sets the
     * player's money and tech. Later stages add enemy money (and stage 3 raises enemy tech to
     * 9900), so the player keeps what was earned.
     * Both values are capped at 99900 and 9900, the same caps advanceTurn uses.
     */
    private void setupStage(int level) {
        battlefield = new GameBoard(level);
        battlefield.mapLoad(level);
        battlefield.loadItemsFromMap();
        battlefield.clampToLimits(unitTypes);
        switch (level) {
            case 1:
                fuel = 101;
                money[1] = 3000;
                tech[1] = 1500;
                money[2] = 20000;
                tech[2] = 3800;
                break;
            case 2:
                money[2] = money[2] + 50000;
                break;
            case 3:
                money[2] = money[2] + 90000;
                tech[2] = 9900;
                break;
        }
        scratch = 1;
        while (scratch < 3) {
            if (money[scratch] > 99900) {
                money[scratch] = 99900;
            }
            if (tech[scratch] > 9900) {
                tech[scratch] = 9900;
            }
            scratch++;
        }
    }

    private void pickAffordableType(int side) {
        scratch = 36;
        while (scratch > 0) {
            if (tech[side] >= unitTypes[scratch].price && money[side] >= unitTypes[scratch].price) {
                maxBuildType = scratch;
                return;
            }
            scratch--;
        }
        maxBuildType = 1;
    }

    private void createCommanders() {
        int player = randomInRange(36);
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        int enemy = randomInRange(36);
        unitSlot[1] = 65;
        unitSlot[2] = 66;
        battlefield.units[65] = new Unit(player, 1, 120, 0);
        battlefield.units[66] = new Unit(enemy, 2, 120, 0);
        unitType[1] = battlefield.units[65].typeId;
        unitType[2] = battlefield.units[66].typeId;
    }

    private void setupBattle() {
        unitType[1] = battlefield.units[unitSlot[1]].typeId;
        unitType[2] = battlefield.units[unitSlot[2]].typeId;
        facing[1] = 0;
        facing[2] = 1;
        unitX[1] = 0;
        unitY[1] = 12;
        unitX[2] = screenWidth - 32;
        unitY[2] = screenHeight - 32;
        scratch = 1;
        while (scratch < 3) {
            moveDir[scratch] = 0;
            effectX1[scratch] = unitX[scratch];
            effectY1[scratch] = unitY[scratch];
            subIndex = 0;
            while (subIndex < 3) {
                bombX[scratch][subIndex] = unitX[scratch];
                bombY[scratch][subIndex] = unitY[scratch];
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 4) {
                blastX[scratch][subIndex] = unitX[scratch];
                blastY[scratch][subIndex] = unitY[scratch];
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 5) {
                shotX[scratch][subIndex] = unitX[scratch];
                shotY[scratch][subIndex] = unitY[scratch];
                subIndex++;
            }
            scratch++;
        }
        heading[1][0] = 9;
        heading[1][1] = 9;
        heading[2][0] = 1;
        heading[2][1] = 1;
        turnsLeft = 30;
        frame = 0;
        scratch = 0;
        while (scratch < 3) {
            unitMode[scratch] = 0;
            effectType[scratch] = 0;
            unitGroup[scratch] = 0;
            charge[scratch] = 0;
            effectTimer[scratch] = 0;
            wasDestroyed[scratch] = 0;
            specialFired[scratch] = 0;
            toggled[scratch] = 0;
            subIndex = 0;
            while (subIndex < 5) {
                shotActive[scratch][subIndex] = 0;
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 3) {
                bombActive[scratch][subIndex] = 0;
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 4) {
                blastActive[scratch][subIndex] = 0;
                subIndex++;
            }
            subIndex = 0;
            while (subIndex < 2) {
                trackX[scratch][subIndex] = -20;
                trackY[scratch][subIndex] = -20;
                subIndex++;
            }
            scratch++;
        }
        if (screen != 66
                && screen != 67) {
            if (screen < 70) {
                nextScreen = 1;
            } else {
                nextScreen = screen;
            }
        }
        screen = 21;
    }

    private void checkBattleEnd() {
        if (battlefield.getHealth(unitSlot[1]) <= 0) {
            wasDestroyed[1] = 1;
            battlefield.removeFromGrid(unitSlot[1]);
        }
        if (battlefield.getHealth(unitSlot[2]) <= 0) {
            wasDestroyed[2] = 1;
            battlefield.removeFromGrid(unitSlot[2]);
        }
        if (screen == 67) {
            // setupBattle leaves screen at 21, so 67 is set again to keep the free battle running
            // without a pause.
            setupBattle();
            createCommanders();
            screen = 67;
        } else {
            screen = 80;
            return;
        }
    }

    /**
     * Shows a unit's reach from the cursor cell. For side 1 it always switches to screen 3 but
     * only marks units that are still ready. The budget includes the start tile's cost
     * because markReach subtracts that cost at the first cell: movement 4 on a cost-1 tile leaves
     * 4 after the start.
     */
    private void enterAction(int side, int unit) {
        if (side == 1) {
            screen = 3;
            if (battlefield.units[unit].ready != 1) {
                return;
            }
        }
        markReach(mapColOf(cursorCol), mapRowOf(cursorRow), unitTypes[battlefield.units[unit].typeId].movement + battlefield.tileTypes[battlefield.map[mapRowOf(cursorRow)][mapColOf(cursorCol)]].moveCost[unitTypes[battlefield.units[unit].typeId].terrainClass], side, unitTypes[battlefield.units[unit].typeId].terrainClass);
    }

    private void showExitReach() {
        screen = 3;
        spreadFrom(mapColOf(cursorCol), mapRowOf(cursorRow), 1, 1);
    }

    /**
     * Returns a value from 1 to max; max must be positive.
     */
    private int randomInRange(int max) {
        Random random = new Random();
        return (Math.abs(random.nextInt()) % max) + 1;
    }

    /**
     * Starts the given side's turn. Each player turn uses a unit of fuel, and once fuel is 0 the
     * game ends on screen 83. The side collects its tile income, capped at 99900, before its
     * counters advance.
     */
    public final void advanceTurn(int side) {
        if (fuel == 0) {
            screen = 83;
            subState = 8;
            return;
        }
        if (side == 1) {
            fuel--;
        }
        battlefield.activateAll();
        money[side] += battlefield.sumTileValues(side);
        if (money[side] > 99900) {
            money[side] = 99900;
        }
        battlefield.decrementCounters(side);
        battlefield.refreshSide(side);
        battlefield.clampToLimits(unitTypes);
        tech[side] += battlefield.sumTileValues(side) / 10;
        if (tech[side] > 9900) {
            tech[side] = 9900;
        }
        if (side == 2) {
            screen = 70;
        } else {
            screen = 1;
            return;
        }
    }

    private void drawUnitInfo(Graphics g) {
        g.drawImage(images[(lineEndX - 1) * 2], 0, 15, 20);
        g.setColor(255, 255, 255);
        g.drawString("钱:" + money[1], 0, 0, 20);
        g.drawString("技:" + tech[1], 60, 0, 20);
        g.drawString(unitTypes[lineEndX].label, 40, 45, 20);
        g.drawString("造价:" + unitTypes[lineEndX].price, 0, 60, 20);
        g.drawString("生命值:" + unitTypes[lineEndX].hp, 0, 73, 20);
        g.drawString("移动力:" + unitTypes[lineEndX].movement, 60, 73, 20);
        g.drawString("回合:" + unitTypes[lineEndX].buildTurns, 0, 86, 20);
        if (screen != 90) {
            g.drawString("开始生产？", 0, 99, 20);
            g.drawString(messages[subState], 0, 112, 20);
        }
    }

    /**
     * Lists the units whose carrier equals carrierSlot, one row per unit, and records them in
     * carriedUnits for screen 15's select. carriedUnits holds three entries. subState is
     * set to 10 on every paint.
     */
    private void drawCarriedList(Graphics g) {
        subState = 10;
        lineEndY = 0;
        g.drawString(messages[subState], 0, 17, 20);
        g.setColor(255, 0, 0);
        g.drawRect(10, lineEndX * 20 + 30, 140, 20);
        g.setColor(0, 0, 0);
        subIndex = 1;
        while (subIndex <= 64) {
            if (battlefield.units[subIndex].carrier == carrierSlot) {
                scratch = battlefield.units[subIndex].typeId * 2 - 1;
                g.drawImage(images[159 + scratch], 15, lineEndY * 20 + 32, 20);
                if (battlefield.units[subIndex].ready == 0) {
                    g.drawImage(images[246 + battlefield.units[subIndex].side], 23, lineEndY * 20 + 42, 20);
                }
                carriedUnits[lineEndY] = subIndex;
                lineEndY++;
            }
            subIndex++;
        }
    }

    /**
     * Draws the 10 by 9 view of 16-pixel cells. A cell with a live unit shows the unit's sprite
     * (159 + typeId * 2 - 1 for side 1, 159 + typeId * 2 otherwise); an empty cell shows tile
     * image 232 + its map value. Units that have acted get a small marker, image 246 + side.
     */
    private void drawMap(Graphics g) {
        // The image index is local: paint runs beside the enemy turn, whose loops count in scratch.
        int row, col, image;

        g.setColor(0xFFFFFF);
        for (row = viewRow; row < viewRow + 9; row++) {
            for (col = viewCol; col < viewCol + 10; col++) {
                if (battlefield.units[battlefield.spawnGrid[row][col]].health > 0) {
                    if (battlefield.units[battlefield.spawnGrid[row][col]].side == 1) {
                        image = battlefield.units[battlefield.spawnGrid[row][col]].typeId * 2 - 1;
                    } else {
                        image = battlefield.units[battlefield.spawnGrid[row][col]].typeId * 2;
                    }
                    g.drawImage(images[159 + image], (col - viewCol) * 16, (row - viewRow) * 16, 20);
                    if (battlefield.units[battlefield.spawnGrid[row][col]].ready == 0) {
                        g.drawImage(images[246 + battlefield.units[battlefield.spawnGrid[row][col]].side], (col - viewCol) * 16 + 8, (row - viewRow) * 16 + 8, 20);
                    }
                } else {
                    g.drawImage(images[232 + battlefield.map[row][col]], (col - viewCol) * 16, (row - viewRow) * 16, 20);
                }
            }
        }
        for (row = viewRow; row < viewRow + 9; row++) {
            for (col = viewCol; col < viewCol + 10; col++) {
                if (battlefield.scoreGrid[row][col] != 0) {
                    g.setColor(0xFFFFFF);
                    g.drawRect((col - viewCol) * 16, (row - viewRow) * 16, 16, 16);
                }
            }
        }
        g.setColor(0xFF0000);
        g.drawRect(cursorCol * 16, cursorRow * 16, 16, 16);
        if (screen == 50) {
            g.setColor(16777215);
            g.fillRect(32, 32, 96, 100);
            g.setColor(65280);
            g.drawRect(32, 32, 96, 100);
            g.drawRect(34, 34, 92, 96);
            g.setColor(0);
            g.drawString("行动结束", 50, 40, 20);
            g.drawString("返回游戏", 50, 54, 20);
            g.drawString("返回主菜单", 50, 68, 20);
            String stageName = "\u6012\u65e5";
            if (stage == 2) {
                stageName = "\u96be\u653b\u4e0d\u4e0b";
            } else if (stage == 3) {
                stageName = "\u94a2\u94c1\u8981\u585e";
            }
            g.drawString("阶段 :" + stageName, 54, 116, 20);
            g.setColor(16711680);
            g.fillArc(39, 42 + aboutPage * 13, 7, 7, 0, 360);
            g.setColor(255);
            g.drawString("我军收入:" + battlefield.sumTileValues(1), 42, 90, 20);
            g.setColor(16711680);
            g.drawString("敌军收入:" + battlefield.sumTileValues(2), 42, 103, 20);
        } else {
            g.setColor(16711680);
            g.drawString(messages[subState], 0, 144, 20);
            g.drawString("残余燃料:" + fuel, 0, 180, 20);
            g.setColor(65280);
            g.drawString("金钱:" + money[1], 0, 156, 20);
            g.drawString("技术:" + tech[1], 0, 168, 20);
            g.setColor(16776960);
            g.drawString("金钱:" + money[2], 70, 156, 20);
            g.drawString("技术:" + tech[2], 70, 168, 20);
        }
        if (battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)] != 0 && screen == 1) {
            g.setColor(0);
            g.setColor(16777215);
            unitTypes[battlefield.units[battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)]].typeId].drawLabel(g, battlefield.getHealth(battlefield.spawnGrid[mapRowOf(cursorRow)][mapColOf(cursorCol)]), 0, 144);
        }
        if (9 == battlefield.map[mapRowOf(cursorRow)][mapColOf(cursorCol)] && screen == 1) {
            buildTurnsLeft = battlefield.items[findItemIndex(mapColOf(cursorCol), mapRowOf(cursorRow))].remaining;
            buildType = battlefield.items[findItemIndex(mapColOf(cursorCol), mapRowOf(cursorRow))].typeId;
            if (buildTurnsLeft != 0) {
                g.setColor(0);
                g.fillRect(0, 144, 162, 12);
                g.setColor(16777215);
                scratch = buildType * 2 - 1;
                g.drawImage(images[159 + scratch], 0, 144, 20);
                g.drawString("\u751f\u7523\u4e2d \u5269 " + buildTurnsLeft + "\u7f50", 16, 144, 20);
            } else if (buildType != 0) {
                g.setColor(0);
                g.fillRect(0, 144, 162, 12);
                g.setColor(16777215);
                scratch = buildType * 2 - 1;
                g.drawImage(images[159 + scratch], 0, 144, 20);
                g.drawString("可以出击！", 16, 144, 20);
            }
        }
        if (saveFlag == 1) {
            g.setColor(0);
            g.fillRect(0, 144, 162, 12);
            g.setColor(16777215);
            g.drawString("保存成功", 0, 144, 20);
        }
    }

    /**
     * Converts a screen cell of the view into a map column; mapRowOf does the same for rows.
     */
    private int mapColOf(int col) {
        return col + viewCol;
    }

    private int mapRowOf(int row) {
        return row + viewRow;
    }

    private void drawBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
    }

    private void drawTitle(Graphics g) {
        g.setColor(65280);
        g.setFont(Font.getFont(32, 0, 16));
        g.drawString("星 际 终 结 者", 41, 51, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 41, 53, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 40, 52, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 42, 52, 20);
        g.setColor(16777215);
        g.drawString("星 际 终 结 者", 41, 52, 20);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawImage(icon, progress / 2 + 5, 140, 20);
        g.setColor(65280);
        g.fillRect(16, softKeyY - 32, 140, 8);
        g.setColor(16777215);
        g.fillRect(20, softKeyY - 30, 130, 4);
        if (97 == screen || 96 == screen) {
            g.setColor(16711680);
            g.fillRect(20, softKeyY - 30, progress / 6, 4);

        } else {
            g.setColor(16711680);
            g.fillRect(20, softKeyY - 30, progress / 2, 4);
        }
    }

    private void drawMenu(Graphics g) {
        if (helpOpen) {
            g.setColor(63, 223, 64);
            int i;

            if (helpPage == 0) {
                for (i = 0; i < introText.length; i++) {
                    g.drawString(introText[i], 10, 2 + 15 * i, 20);
                }
                return;
            } else if (helpPage == 1) {
                for (i = 0; i < introText2.length; i++) {
                    g.drawString(introText2[i], 10, 2 + 15 * i, 20);
                }
                return;
            } else if (helpPage == 2) {
                for (i = 0; i < introText3.length; i++) {
                    g.drawString(introText3[i], 10, 2 + 15 * i, 20);
                }
                return;
            }
        }
        if (aboutOpen) {
            g.setColor(63, 223, 64);
            for (int i = 0; i < aboutText.length; i++) {
                g.drawString(aboutText[i], 10, 30 + 15 * i, 20);
            }
            return;
        }
        try {
            g.drawImage(splashImage, 0, 0, 20);
        } catch (Exception e) {
        }
        g.setColor(65280);
        g.setFont(Font.getFont(32, 0, 16));
        g.drawString("星 际 终 结 者", 41, 31, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 41, 33, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 40, 32, 20);
        g.setColor(65280);
        g.drawString("星 际 终 结 者", 42, 32, 20);
        g.setColor(0);
        g.drawString("星 际 终 结 者", 41, 32, 20);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (menuIndex == 0) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("新的旅程", 60, 74, 20);
            g.setColor(255);
            g.drawString("新的旅程", 60, 76, 20);
            g.setColor(255);
            g.drawString("新的旅程", 59, 75, 20);
            g.setColor(255);
            g.drawString("新的旅程", 61, 75, 20);
            g.setColor(16777215);
            g.drawString("新的旅程", 60, 75, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("新的旅程", 60, 76, 20);
            g.setColor(31, 32, 127);
            g.drawString("新的旅程", 60, 78, 20);
            g.setColor(31, 32, 127);
            g.drawString("新的旅程", 59, 77, 20);
            g.setColor(31, 32, 127);
            g.drawString("新的旅程", 61, 77, 20);
            g.setColor(16777215);
            g.drawString("新的旅程", 60, 77, 20);
        }
        if (menuIndex == 1) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("继续战斗", 60, 89, 20);
            g.setColor(255);
            g.drawString("继续战斗", 60, 91, 20);
            g.setColor(255);
            g.drawString("继续战斗", 59, 90, 20);
            g.setColor(255);
            g.drawString("继续战斗", 61, 90, 20);
            g.setColor(16777215);
            g.drawString("继续战斗", 60, 90, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("继续战斗", 60, 91, 20);
            g.setColor(31, 32, 127);
            g.drawString("继续战斗", 60, 93, 20);
            g.setColor(31, 32, 127);
            g.drawString("继续战斗", 59, 92, 20);
            g.setColor(31, 32, 127);
            g.drawString("继续战斗", 61, 92, 20);
            g.setColor(16777215);
            g.drawString("继续战斗", 60, 92, 20);
        }
        if (menuIndex == 2) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("游戏速度:" + gameSpeed, 60, 104, 20);
            g.setColor(255);
            g.drawString("游戏速度:" + gameSpeed, 60, 106, 20);
            g.setColor(255);
            g.drawString("游戏速度:" + gameSpeed, 59, 105, 20);
            g.setColor(255);
            g.drawString("游戏速度:" + gameSpeed, 61, 105, 20);
            g.setColor(16777215);
            g.drawString("游戏速度:" + gameSpeed, 60, 105, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("游戏速度:" + gameSpeed, 60, 106, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏速度:" + gameSpeed, 60, 108, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏速度:" + gameSpeed, 59, 107, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏速度:" + gameSpeed, 61, 107, 20);
            g.setColor(16777215);
            g.drawString("游戏速度:" + gameSpeed, 60, 107, 20);
        }
        if (menuIndex == 3) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("游戏帮助", 60, 119, 20);
            g.setColor(255);
            g.drawString("游戏帮助", 60, 121, 20);
            g.setColor(255);
            g.drawString("游戏帮助", 59, 120, 20);
            g.setColor(255);
            g.drawString("游戏帮助", 61, 120, 20);
            g.setColor(16777215);
            g.drawString("游戏帮助", 60, 120, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("游戏帮助", 60, 121, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏帮助", 60, 123, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏帮助", 59, 122, 20);
            g.setColor(31, 32, 127);
            g.drawString("游戏帮助", 61, 122, 20);
            g.setColor(16777215);
            g.drawString("游戏帮助", 60, 122, 20);
        }
        if (menuIndex == 4) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("关于游戏", 60, 134, 20);
            g.setColor(255);
            g.drawString("关于游戏", 60, 136, 20);
            g.setColor(255);
            g.drawString("关于游戏", 59, 135, 20);
            g.setColor(255);
            g.drawString("关于游戏", 61, 135, 20);
            g.setColor(16777215);
            g.drawString("关于游戏", 60, 135, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("关于游戏", 60, 136, 20);
            g.setColor(31, 32, 127);
            g.drawString("关于游戏", 60, 138, 20);
            g.setColor(31, 32, 127);
            g.drawString("关于游戏", 59, 137, 20);
            g.setColor(31, 32, 127);
            g.drawString("关于游戏", 61, 137, 20);
            g.setColor(16777215);
            g.drawString("关于游戏", 60, 137, 20);
        }
        if (menuIndex == 5) {
            g.setFont(Font.getFont(32, 0, 16));
            g.setColor(255);
            g.drawString("结束游戏", 60, 149, 20);
            g.setColor(255);
            g.drawString("结束游戏", 60, 151, 20);
            g.setColor(255);
            g.drawString("结束游戏", 59, 150, 20);
            g.setColor(255);
            g.drawString("结束游戏", 61, 150, 20);
            g.setColor(16777215);
            g.drawString("结束游戏", 60, 150, 20);
        } else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(31, 32, 127);
            g.drawString("结束游戏", 60, 151, 20);
            g.setColor(31, 32, 127);
            g.drawString("结束游戏", 60, 153, 20);
            g.setColor(31, 32, 127);
            g.drawString("结束游戏", 59, 152, 20);
            g.setColor(31, 32, 127);
            g.drawString("结束游戏", 61, 152, 20);
            g.setColor(16777215);
            g.drawString("结束游戏", 60, 152, 20);
        }
    }

    private void drawScore(Graphics g) {
        scratch = tech[1] + money[1] + fuel * 3500;
        score = scratch / 100;
        g.drawString(score + "p", 25, 80, 20);
        if (highScore < score) {
            saveHighScore(score);
        }
    }

    private void moveCursor() {
        switch (lastKey) {
            case -4:
            case 54:
                if (viewCol != 14 && cursorCol == 9) {
                    viewCol++;
                }
                if (cursorCol < 9) {
                    cursorCol++;
                }
                break;
            case -3:
            case 52:
                if (viewCol != 0 && cursorCol == 0) {
                    viewCol--;
                }
                if (cursorCol > 0) {
                    cursorCol--;
                    return;
                }
                break;
            case -2:
            case 56:
                if (viewRow != 15 && cursorRow == 8) {
                    viewRow++;
                }
                if (cursorRow < 8) {
                    cursorRow++;
                    return;
                }
                break;
            case -1:
            case 50:
                if (viewRow != 0 && cursorRow == 0) {
                    viewRow--;
                }
                if (cursorRow > 0) {
                    cursorRow--;
                    return;
                }
                break;
        }
    }

    private void cancelAction() {
        restoreBoard();
        screen = 1;
        subState = 0;
        placing = 0;
        unitSlot[1] = 0;
        carrierSlot = 0;
        clearScores();
    }

    /**
     * Puts unit into the cell at col and row; the grid is indexed [row][col].
     */
    private void setSpawnCell(int col, int row, int unit) {
        battlefield.spawnGrid[row][col] = unit;
    }

    private void saveHighScore(int score) {
        RecordStore rs = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(score >> 16 & 0xff);
            bos.write(score >> 8 & 0xff);
            bos.write(score & 0xff);
            bos.write(gameSpeed >> 16 & 0xff);
            bos.write(gameSpeed >> 8 & 0xff);
            bos.write(gameSpeed & 0xff);
            try {
                RecordStore.deleteRecordStore("high_score");
            } catch (Exception exc) {
            }
            rs = RecordStore.openRecordStore("high_score", true);
            byte b[] = bos.toByteArray();
            rs.addRecord(b, 0, b.length);
        } catch (Exception ioexception) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rsExc) {
                }
            }
            try {
                bos.close();
            } catch (IOException ExIO) {
            }
        }

    }

    /**
     * Writes the whole game as one record of three-byte big-endian values, in the exact order
     * loadGame reads them. With itemCount 20 the record is 3 + 3456 + 960 + 300 + 24 + 6 = 4749
     * bytes. Returns whether the record was written.
     */
    private boolean saveGame() {
        RecordStore rs = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(battlefield.itemCount >> 16 & 0xff);
            bos.write(battlefield.itemCount >> 8 & 0xff);
            bos.write(battlefield.itemCount & 0xff);
            progress++;
            scratch = 0;
            while (scratch < 24) {
                subIndex = 0;
                while (subIndex < 24) {
                    bos.write(battlefield.map[subIndex][scratch] >> 16 & 0xff);
                    bos.write(battlefield.map[subIndex][scratch] >> 8 & 0xff);
                    bos.write(battlefield.map[subIndex][scratch] & 0xff);
                    bos.write(battlefield.spawnGrid[subIndex][scratch] >> 16 & 0xff);
                    bos.write(battlefield.spawnGrid[subIndex][scratch] >> 8 & 0xff);
                    bos.write(battlefield.spawnGrid[subIndex][scratch] & 0xff);
                    progress++;
                    subIndex++;
                }
                scratch++;
            }
            scratch = 1;
            while (scratch < 65) {
                bos.write(battlefield.units[scratch].typeId >> 16 & 0xff);
                bos.write(battlefield.units[scratch].typeId >> 8 & 0xff);
                bos.write(battlefield.units[scratch].typeId & 0xff);
                bos.write(battlefield.units[scratch].ready >> 16 & 0xff);
                bos.write(battlefield.units[scratch].ready >> 8 & 0xff);
                bos.write(battlefield.units[scratch].ready & 0xff);
                bos.write(battlefield.units[scratch].side >> 16 & 0xff);
                bos.write(battlefield.units[scratch].side >> 8 & 0xff);
                bos.write(battlefield.units[scratch].side & 0xff);
                bos.write(battlefield.units[scratch].health >> 16 & 0xff);
                bos.write(battlefield.units[scratch].health >> 8 & 0xff);
                bos.write(battlefield.units[scratch].health & 0xff);
                bos.write(battlefield.units[scratch].carrier >> 16 & 0xff);
                bos.write(battlefield.units[scratch].carrier >> 8 & 0xff);
                bos.write(battlefield.units[scratch].carrier & 0xff);
                progress++;
                scratch++;
            }
            scratch = 1;
            // Items 1 to itemCount are written, and loadGame reads the same range.
            while (scratch <= battlefield.itemCount) {
                bos.write(battlefield.items[scratch].col >> 16 & 0xff);
                bos.write(battlefield.items[scratch].col >> 8 & 0xff);
                bos.write(battlefield.items[scratch].col & 0xff);
                bos.write(battlefield.items[scratch].row >> 16 & 0xff);
                bos.write(battlefield.items[scratch].row >> 8 & 0xff);
                bos.write(battlefield.items[scratch].row & 0xff);
                bos.write(battlefield.items[scratch].typeId >> 16 & 0xff);
                bos.write(battlefield.items[scratch].typeId >> 8 & 0xff);
                bos.write(battlefield.items[scratch].typeId & 0xff);
                bos.write(battlefield.items[scratch].remaining >> 16 & 0xff);
                bos.write(battlefield.items[scratch].remaining >> 8 & 0xff);
                bos.write(battlefield.items[scratch].remaining & 0xff);
                bos.write(battlefield.items[scratch].owner >> 16 & 0xff);
                bos.write(battlefield.items[scratch].owner >> 8 & 0xff);
                bos.write(battlefield.items[scratch].owner & 0xff);
                progress++;
                scratch++;
            }
            scratch = 1;
            while (scratch < 3) {
                int hi = money[scratch] / 1000;
                int lo = money[scratch] % 1000;
                int hi2 = lo / 10;
                bos.write(hi >> 16 & 0xff);
                bos.write(hi >> 8 & 0xff);
                bos.write(hi & 0xff);
                bos.write(hi2 >> 16 & 0xff);
                bos.write(hi2 >> 8 & 0xff);
                bos.write(hi2 & 0xff);
                progress++;
                scratch++;
            }
            scratch = 1;
            while (scratch < 3) {
                int hi = tech[scratch] / 100;
                int lo = tech[scratch] % 100;
                bos.write(hi >> 16 & 0xff);
                bos.write(hi >> 8 & 0xff);
                bos.write(hi & 0xff);
                bos.write(lo >> 16 & 0xff);
                bos.write(lo >> 8 & 0xff);
                bos.write(lo & 0xff);
                progress++;
                scratch++;
            }
            bos.write(fuel >> 16 & 0xff);
            bos.write(fuel >> 8 & 0xff);
            bos.write(fuel & 0xff);
            progress++;
            bos.write(stage >> 16 & 0xff);
            bos.write(stage >> 8 & 0xff);
            bos.write(stage & 0xff);
            progress++;
            progress = 678;
            try {
                RecordStore.deleteRecordStore("game_data2");
            } catch (Exception exc) {
            }
            rs = RecordStore.openRecordStore("game_data2", true);
            byte b[] = bos.toByteArray();
            rs.addRecord(b, 0, b.length);
            return true;
        } catch (Exception ioexception) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rsExc) {
                }
            }
            try {
                bos.close();
            } catch (IOException ExIO) {
            }
        }
        return false;
    }

    private boolean hasSavedGame() {
        try {
            RecordStore r = RecordStore.openRecordStore("game_data2", false);
            r.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the spawn grid cell by cell. The item array is copied by reference only, so
     * restoreBoard puts back the same item objects, and savedType is what restores itemIndex's
     * type.
     */
    private void backupBoard() {
        scratch = 0;
        while (scratch < 24) {
            subIndex = 0;
            while (subIndex < 24) {
                battlefield.grid[subIndex][scratch] = battlefield.spawnGrid[subIndex][scratch];
                subIndex++;
            }
            scratch++;
        }
        savedType = battlefield.items[itemIndex].typeId;
        scratch = 1;
        while (scratch <= battlefield.itemCount) {
            battlefield.itemsCopy[scratch] = battlefield.items[scratch];
            scratch++;
        }
    }

    /**
     * Reverses backupBoard, empties the carried-unit list, and restores the type of itemIndex's
     * item.
     */
    private void restoreBoard() {
        scratch = 0;
        while (scratch < 24) {
            subIndex = 0;
            while (subIndex < 24) {
                battlefield.spawnGrid[subIndex][scratch] = battlefield.grid[subIndex][scratch];
                subIndex++;
            }
            scratch++;
        }
        scratch = 1;
        while (scratch <= battlefield.itemCount) {
            battlefield.items[scratch] = battlefield.itemsCopy[scratch];
            scratch++;
        }
        scratch = 0;
        while (scratch < 3) {
            carriedUnits[scratch] = 0;
            scratch++;
        }
        battlefield.items[itemIndex].typeId = savedType;
    }

    private void loadHighScore() {
        RecordStore rs = null;
        ByteArrayInputStream bis = null;
        RecordEnumeration re = null;
        byte[] s = new byte[0];
        try {
            rs = RecordStore.openRecordStore("high_score", true);
            re = rs.enumerateRecords(null, null, true);
            int noNameIndex = 0;
            while (re.hasNextElement()) {
                s = rs.getRecord(re.nextRecordId());
            }
            bis = new ByteArrayInputStream(s);
            highScore = bis.read() << 16;
            highScore = highScore | bis.read() << 8;
            highScore = highScore | bis.read();
            gameSpeed = bis.read() << 16;
            gameSpeed = gameSpeed | bis.read() << 8;
            gameSpeed = gameSpeed | bis.read();
        } catch (Exception ioexception) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rsExc) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ExIO) {
                }
            }
        }
    }

    private void loadGame() {
        RecordStore rs = null;
        ByteArrayInputStream bis = null;
        RecordEnumeration re = null;
        byte[] s = new byte[0];
        try {
            rs = RecordStore.openRecordStore("game_data2", true);
            re = rs.enumerateRecords(null, null, true);
            int noNameIndex = 0;
            while (re.hasNextElement()) {
                s = rs.getRecord(re.nextRecordId());
            }
            bis = new ByteArrayInputStream(s);
            battlefield.itemCount = bis.read() << 16;
            battlefield.itemCount = battlefield.itemCount | bis.read() << 8;
            battlefield.itemCount = battlefield.itemCount | bis.read();
            progress++;
            scratch = 0;
            while (scratch < 24) {
                subIndex = 0;
                while (subIndex < 24) {
                    battlefield.map[subIndex][scratch] = bis.read() << 16 & 0xff;
                    battlefield.map[subIndex][scratch] = battlefield.map[subIndex][scratch] | bis.read() << 8 & 0xff;
                    battlefield.map[subIndex][scratch] = battlefield.map[subIndex][scratch] | bis.read();
                    battlefield.spawnGrid[subIndex][scratch] = bis.read() << 16 & 0xff;
                    battlefield.spawnGrid[subIndex][scratch] = battlefield.spawnGrid[subIndex][scratch] | bis.read() << 8 & 0xff;
                    battlefield.spawnGrid[subIndex][scratch] = battlefield.spawnGrid[subIndex][scratch] | bis.read();
                    progress++;
                    subIndex++;
                }
                scratch++;
            }
            scratch = 1;
            while (scratch < 65) {
                battlefield.units[scratch].typeId = bis.read() << 16 & 0xff;
                battlefield.units[scratch].typeId = battlefield.units[scratch].typeId | bis.read() << 8 & 0xff;
                battlefield.units[scratch].typeId = battlefield.units[scratch].typeId | bis.read();
                battlefield.units[scratch].ready = bis.read() << 16 & 0xff;
                battlefield.units[scratch].ready = battlefield.units[scratch].ready | bis.read() << 8 & 0xff;
                battlefield.units[scratch].ready = battlefield.units[scratch].ready | bis.read();
                battlefield.units[scratch].side = bis.read() << 16 & 0xff;
                battlefield.units[scratch].side = battlefield.units[scratch].side | bis.read() << 8 & 0xff;
                battlefield.units[scratch].side = battlefield.units[scratch].side | bis.read();
                battlefield.units[scratch].health = bis.read() << 16 & 0xff;
                battlefield.units[scratch].health = battlefield.units[scratch].health | bis.read() << 8 & 0xff;
                battlefield.units[scratch].health = battlefield.units[scratch].health | bis.read();
                battlefield.units[scratch].carrier = bis.read() << 16 & 0xff;
                battlefield.units[scratch].carrier = battlefield.units[scratch].carrier | bis.read() << 8 & 0xff;
                battlefield.units[scratch].carrier = battlefield.units[scratch].carrier | bis.read();

                progress++;
                scratch++;
            }
            scratch = 1;
            while (scratch <= battlefield.itemCount) {
                battlefield.items[scratch].col = bis.read() << 16 & 0xff;
                battlefield.items[scratch].col = battlefield.items[scratch].col | bis.read() << 8 & 0xff;
                battlefield.items[scratch].col = battlefield.items[scratch].col | bis.read();
                battlefield.items[scratch].row = bis.read() << 16 & 0xff;
                battlefield.items[scratch].row = battlefield.items[scratch].row | bis.read() << 8 & 0xff;
                battlefield.items[scratch].row = battlefield.items[scratch].row | bis.read();
                battlefield.items[scratch].typeId = bis.read() << 16 & 0xff;
                battlefield.items[scratch].typeId = battlefield.items[scratch].typeId | bis.read() << 8 & 0xff;
                battlefield.items[scratch].typeId = battlefield.items[scratch].typeId | bis.read();
                battlefield.items[scratch].remaining = bis.read() << 16 & 0xff;
                battlefield.items[scratch].remaining = battlefield.items[scratch].remaining | bis.read() << 8 & 0xff;
                battlefield.items[scratch].remaining = battlefield.items[scratch].remaining | bis.read();
                battlefield.items[scratch].owner = bis.read() << 16 & 0xff;
                battlefield.items[scratch].owner = battlefield.items[scratch].owner | bis.read() << 8 & 0xff;
                battlefield.items[scratch].owner = battlefield.items[scratch].owner | bis.read();
                progress++;
                scratch++;
            }
            scratch = 1;
            while (scratch < 3) {
                int hi = bis.read() << 16 & 0xff;
                hi = hi | bis.read() << 8 & 0xff;
                hi = hi | bis.read();
                int lo = bis.read() << 16 & 0xff;
                lo = lo | bis.read() << 8 & 0xff;
                lo = lo | bis.read();
                money[scratch] = hi * 1000 + lo * 10;
                progress++;
                scratch++;
            }
            scratch = 1;
            while (scratch < 3) {
                int hi = bis.read() << 16 & 0xff;
                hi = hi | bis.read() << 8 & 0xff;
                hi = hi | bis.read();
                int lo = bis.read() << 16 & 0xff;
                lo = lo | bis.read() << 8 & 0xff;
                lo = lo | bis.read();
                tech[scratch] = hi * 100 + lo;
                progress++;
                scratch++;
            }
            fuel = bis.read() << 16;
            fuel = fuel | bis.read() << 8;
            fuel = fuel | bis.read();
            progress++;
            stage = bis.read() << 16;
            stage = stage | bis.read() << 8;
            stage = stage | bis.read();
            progress++;
            progress = 678;
        } catch (Exception ioexception) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rsExc) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ExIO) {
                }
            }
        }
    }

    public final void loadImage(int index) {
        try {
            if (index >= 4 && index <= 79) {
                int remainder = index % 8;
                images[index] = Image.createImage("/image/" + zeroPad(remainder) + remainder + ".png");
                return;
            }
            // indices 178-231 reuse the images 160-177
            int source = index;
            if (index == 178 || index == 196 || index == 214) {
                source = 160;
            } else if (index == 179 || index == 197 || index == 215) {
                source = 161;
            } else if (index == 180 || index == 198 || index == 216) {
                source = 162;
            } else if (index == 181 || index == 199 || index == 217) {
                source = 163;
            } else if (index == 182 || index == 200 || index == 218) {
                source = 164;
            } else if (index == 183 || index == 201 || index == 219) {
                source = 165;
            } else if (index == 184 || index == 202 || index == 220) {
                source = 166;
            } else if (index == 185 || index == 203 || index == 221) {
                source = 167;
            } else if (index == 186 || index == 204 || index == 222) {
                source = 168;
            } else if (index == 187 || index == 205 || index == 223) {
                source = 169;
            } else if (index == 188 || index == 206 || index == 224) {
                source = 170;
            } else if (index == 189 || index == 207 || index == 225) {
                source = 171;
            } else if (index == 190 || index == 208 || index == 226) {
                source = 172;
            } else if (index == 191 || index == 209 || index == 227) {
                source = 173;
            } else if (index == 192 || index == 210 || index == 228) {
                source = 174;
            } else if (index == 193 || index == 211 || index == 229) {
                source = 175;
            } else if (index == 194 || index == 212 || index == 230) {
                source = 176;
            } else if (index == 195 || index == 213 || index == 231) {
                source = 177;
            }
            images[index] = Image.createImage("/image/" + zeroPad(source) + source + ".png");
        } catch (Exception error) {
        }
    }

    public final void markPaletteEntry(int index) {
        imageIndex[index] = index;
    }

    /**
     * Recursive flood fill of the reach grid from (col, row) with budget remaining. Each cell is
     * marked, then the cost of its tile for terrainClass is subtracted. With budget left, the
     * fill continues into each in-range neighbour. markCell keeps the largest value per
     * cell, so later, lower marks never hide 99 or 5.
     */
    private void markReach(int col, int row, int remaining, int mode, int terrainClass) {
        int budget;
        boolean goUp;
        boolean goDown;
        boolean goLeft;
        boolean goRight;
        goUp = true;
        goDown = true;
        goLeft = true;
        goRight = true;
        markCell(col, row, battlefield.tileTypes[battlefield.map[row][col]].score);
        budget = remaining - battlefield.tileTypes[battlefield.map[row][col]].moveCost[terrainClass];
        // An occupied start cell is marked 99. In mode 1 a side 1 carrier is marked 4 instead, so
        // it can be boarded.
        if (battlefield.spawnGrid[row][col] != 0) {
            if (mode == 1
                    && battlefield.units[battlefield.spawnGrid[row][col]].side == 1) {
                if (unitTypes[battlefield.units[battlefield.spawnGrid[row][col]].typeId].capacity != 0) {
                    markCell(col, row, 4);
                } else {
                    markCell(col, row, 99);
                }
            } else {
                markCell(col, row, 99);
            }
        }
        if (budget >= 0) {
            markCell(col, row, 1);
            if (row > 0) {
                if (battlefield.spawnGrid[row - 1][col] > 0
                        && battlefield.spawnGrid[row - 1][col] < 33) {
                    markCell(col, row, 5);
                    if (mode == 2) {
                        goUp = false;
                    }
                } else if (battlefield.spawnGrid[row - 1][col] > 32 && mode == 1) {
                    goUp = false;
                }
            } else {
                markCell(col, row, 3);
                goUp = false;
            }
            if (budget == 0) {
                markCell(col, row, 3);
                goUp = false;
            }
            if (goUp == true) {
                markReach(col, row - 1, budget, mode, terrainClass);
            }
        }
        if (budget >= 0) {
            markCell(col, row, 1);
            if (col < 23) {
                if (battlefield.spawnGrid[row][col + 1] > 0
                        && battlefield.spawnGrid[row][col + 1] < 33) {
                    markCell(col, row, 5);
                    if (mode == 2) {
                        goRight = false;
                    }
                } else if (battlefield.spawnGrid[row][col + 1] > 32 && mode == 1) {
                    goRight = false;
                }
            } else {
                markCell(col, row, 3);
                goRight = false;
            }
            if (budget == 0) {
                markCell(col, row, 3);
                goRight = false;
            }
            if (goRight == true) {
                markReach(col + 1, row, budget, mode, terrainClass);
            }
        }
        if (budget >= 0) {
            markCell(col, row, 1);
            if (row < 23) {
                if (battlefield.spawnGrid[row + 1][col] > 0
                        && battlefield.spawnGrid[row + 1][col] < 33) {
                    markCell(col, row, 5);
                    if (mode == 2) {
                        goDown = false;
                    }
                } else if (battlefield.spawnGrid[row + 1][col] > 32 && mode == 1) {
                    goDown = false;
                }
            } else {
                markCell(col, row, 3);
                goDown = false;
            }
            if (budget == 0) {
                markCell(col, row, 3);
                goDown = false;
            }
            if (goDown == true) {
                markReach(col, row + 1, budget, mode, terrainClass);
            }
        }
        if (budget >= 0) {
            markCell(col, row, 1);
            if (col > 0) {
                if (battlefield.spawnGrid[row][col - 1] > 0
                        && battlefield.spawnGrid[row][col - 1] < 33) {
                    markCell(col, row, 5);
                    if (mode == 2) {
                        goLeft = false;
                    }
                } else if (battlefield.spawnGrid[row][col - 1] > 32 && mode == 1) {
                    goLeft = false;
                }
            } else {
                markCell(col, row, 3);
                goLeft = false;
            }
            if (budget == 0) {
                markCell(col, row, 3);
                goLeft = false;
            }
            if (goLeft == true) {
                markReach(col - 1, row, budget, mode, terrainClass);
            }
        }

    }

    private void spreadFrom(int col, int row, int mode, int terrainClass) {
        if (row > 0) {
            if (battlefield.map[row - 1][col] != 4) {
                markReach(col, row - 1, 1, mode, terrainClass);
            }
        }
        if (row < 23) {
            if (battlefield.map[row + 1][col] != 4) {
                markReach(col, row + 1, 1, mode, terrainClass);
            }
        }
        if (col > 0) {
            if (battlefield.map[row][col - 1] != 4) {
                markReach(col - 1, row, 1, mode, terrainClass);
            }
        }
        if (col < 23) {
            if (battlefield.map[row][col + 1] != 4) {
                markReach(col + 1, row, 1, mode, terrainClass);
            }
        }
    }

    private void markCell(int col, int row, int value) {
        if (value > battlefield.scoreGrid[row][col]) {
            battlefield.scoreGrid[row][col] = value;
        }
    }
}
