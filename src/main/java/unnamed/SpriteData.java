/*
 * Holds the stats of one unit type, set once by the constructor, and gives pixel offsets for
 * drawing it: vertical by team, horizontal by team and kind, and a flash offset by kind alone.
 * Kinds missing from a table get 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteData
{

 
    public String label;    
    public int shootWeapon;
    public int shootDamage;
    public int meleeWeapon;
    public int meleeDamage;
    public int specialWeapon;
    public int hp;
    public int specialDamage;
    public int movement;
    public int reach;
    public int capacity;
    public int markerSet;
    public int aimMode;
    
    public int price;    
    public int buildTurns;
    public int terrainClass;
    public int defenseClass;

    /**
     * Argument order differs from field order: SpecialWeapon goes to specialWeapon and Movement
     * goes to movement.
     */
    public SpriteData(int Hp, int ShootWeapon, int ShootDamage, int MeleeWeapon, int MeleeDamage, int SpecialWeapon, 
    		int SpecialDamage, int Movement, int Reach, int Capacity, int MarkerSet, int AimMode, String label,
    		int price,int buildTurns, int terrainClass, int defenseClass)
    {
        // Each argument is stored as given, with no range check.
        hp = Hp;
        shootWeapon = ShootWeapon;
        shootDamage = ShootDamage;
        meleeWeapon = MeleeWeapon;
        meleeDamage = MeleeDamage;
        specialWeapon = SpecialWeapon;
        specialDamage = SpecialDamage;
        movement = Movement;
        reach = Reach;
        capacity = Capacity;
        markerSet = MarkerSet;
        aimMode = AimMode;
        this.label = label;
        
        this.price = price;
        this.buildTurns = buildTurns;
        this.terrainClass = terrainClass;
        this.defenseClass = defenseClass;
    }

    public final void drawLabel(Graphics g, int rank, int x, int y)
    {
        // Writes the label, a space and the rank with top-left anchor; label "Tank" and rank 3
        // give "Tank 3", and a null label prints as "null".
        g.drawString((new StringBuffer(String.valueOf(label))).append(" ").append(rank).toString(), x, y, 20);
    }

    
    public final int getOffsetY(int team)
    {
        // Team 0 is drawn 12 px lower, any other team 8 px higher.
        return team != 0 ? -8 : 12;
    }

    /**
     * Starts at 0, so a kind absent from the chosen table, such as 7, yields 0.
     */
    public final int getOffsetX(int team, int kind)
    {
        int offsetX = 0;
        // The two tables differ: kind 8 gets 28 for team 0 but 0 otherwise, kind 26 gets 13 only
        // for team 0, kind 36 gets 18 for team 0 and 4 otherwise, while kind 21 gets -6 for both.
        if(team == 0)
            switch(kind)
            {
            default:
                break;

            case 1:
            case 3:
            case 5:
            case 6:
            case 9:
                offsetX = 40;
                break;

            case 2:
            case 4:
            case 8:
            case 20:
            case 22:
            case 31:
            case 35:
                offsetX = 28;
                break;

            case 10:
            case 34:
                offsetX = 30;
                break;

            case 11:
            case 12:
            case 36:
                offsetX = 18;
                break;

            case 21:
                offsetX = -6;
                break;

            case 26:
                offsetX = 13;
                break;
            }
        else
            switch(kind)
            {
            // Any team other than 0, negative values included, uses this table.
            default:
                break;

            case 1:
            case 3:
            case 5:
            case 6:
            case 9:
                offsetX = -10;
                break;

            case 2:
            case 4:
            case 20:
            case 22:
            case 31:
            case 35:
            case 36:
                offsetX = 4;
                break;

            case 10:
            case 34:
                offsetX = -16;
                break;

            case 11:
            case 12:
            case 21:
                offsetX = -6;
                break;
            }
        return offsetX;
    }

    public final int getFlashOffset(int kind)
    {
        int offset = 0;
        // Does not depend on team; kind 3, for example, gets 20 here though getOffsetX groups it
        // with kinds 1, 5, 6 and 9.
        switch(kind)
        {
        case 1:
        case 5:
        case 6:
        case 9:
            offset = 26;
            break;

        case 2:
        case 3:
        case 4:
        case 22:
        case 31:
        case 36:
            offset = 20;
            break;

        case 8:
        	offset = 10;
            break;

        case 10:
        case 21:
        case 34:
        	offset = 16;
            break;

        case 11:
        case 12:
            offset = 4;
            break;

        case 20:
            offset = 6;
            break;

        case 35:
        	offset = 2;
            break;
        }
        return offset;
    }
}
