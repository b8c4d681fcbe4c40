/*
 * A maze grid cell holding one side value per direction (VOID, DOOR, WALL or WALL_EX), the room it
 * belongs to and its grid position. overwrite merges another cell's sides into this one through a
 * lookup table, after cyclically shifting the other cell's sides.
 */
package com.dorralor.vampypremium;

class cell
{
    public static final byte VOID   = (byte) 0;
    public static final byte DOOR   = (byte) 1;
    public static final byte WALL   = (byte) 2;
    public static final byte WALL_EX = (byte) 3; // ENTRADA A POTENCIALES PASILLOS
    byte N=WALL,S=WALL,E=WALL,O=WALL; // NORTH, SOUTH, EAST, WEST
    int roomID = -1; // Número de habitacion que ocupa / -1 == hueco intransitable
    int x,y;
    public cell() {
    }
    
    public cell(byte n, byte s, byte e, byte o) {
        N=n;S=s;E=e;O=o;
    }
    
    public cell(int _x,int _y) {
        x=_x;y=_y;
    }
	
	/**
	 * True when every side is WALL or WALL_EX, the only values above 1.
	 */
	public boolean isClosed() { return (N>1 && S>1 && E>1 && O>1); }
	
    /**
     * Indexed [current side][incoming side]: WALL_EX on either side gives WALL_EX; otherwise an
     * incoming VOID or DOOR is taken as is, and an incoming WALL turns a VOID or DOOR side into
     * DOOR but keeps a WALL. Side values outside 0..3 throw.
     */
    private static final byte[][] overwrite_rule =
    {
        { VOID, DOOR, DOOR, WALL_EX },
        { VOID, DOOR, DOOR, WALL_EX },
        { VOID, DOOR, WALL, WALL_EX },
        { WALL_EX, WALL_EX, WALL_EX, WALL_EX }
    };
	
	public void overwrite(cell c,int transform)
    {
		// Transform 1 reads c's sides one step on (N from E, E from S, S from O, O from N), 2 two
		// steps, 3 three; any other value leaves the cell unchanged. E.g. transform 1 with this
		// N=WALL and c.E=VOID gives N=VOID.
		switch (transform)
        {
            case 0:
                N = overwrite_rule[N][c.N];
                E = overwrite_rule[E][c.E];
                S = overwrite_rule[S][c.S];
                O = overwrite_rule[O][c.O];
                break;
            case 1:
                N = overwrite_rule[N][c.E];
                E = overwrite_rule[E][c.S];
                S = overwrite_rule[S][c.O];
                O = overwrite_rule[O][c.N];
                break;
            case 2:
                N = overwrite_rule[N][c.S];
                E = overwrite_rule[E][c.O];
                S = overwrite_rule[S][c.N];
                O = overwrite_rule[O][c.E];
                break;
            case 3:
                N = overwrite_rule[N][c.O];
                E = overwrite_rule[E][c.N];
                S = overwrite_rule[S][c.E];
                O = overwrite_rule[O][c.S];
                break;
		}
		
	}
}
