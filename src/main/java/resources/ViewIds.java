package resources;

/**
 * Holds the app's view id resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class ViewIds {
    public static int C3 = com.ixsanor.fpl.R.id.C3;
    public static int E2 = com.ixsanor.fpl.R.id.E2;
    public static int F2 = com.ixsanor.fpl.R.id.F2;
    public static int J7 = com.ixsanor.fpl.R.id.J7;
    public static int L8 = com.ixsanor.fpl.R.id.L8;
    public static int M8 = com.ixsanor.fpl.R.id.M8;
    public static int Me = com.ixsanor.fpl.R.id.Me;
    public static int N8 = com.ixsanor.fpl.R.id.N8;
    public static int Nb = com.ixsanor.fpl.R.id.Nb;
    public static int O4 = com.ixsanor.fpl.R.id.O4;
    public static int Of = com.ixsanor.fpl.R.id.Of;
    public static int P8 = com.ixsanor.fpl.R.id.P8;
    public static int Pf = com.ixsanor.fpl.R.id.Pf;
    public static int S6 = com.ixsanor.fpl.R.id.S6;
    public static int b4 = com.ixsanor.fpl.R.id.b4;
    public static int bc = com.ixsanor.fpl.R.id.bc;
    public static int bh = com.ixsanor.fpl.R.id.bh;
    public static int c4 = com.ixsanor.fpl.R.id.c4;
    public static int d4 = com.ixsanor.fpl.R.id.d4;
    public static int h3 = com.ixsanor.fpl.R.id.h3;
    public static int i0 = com.ixsanor.fpl.R.id.i0;
    public static int j0 = com.ixsanor.fpl.R.id.j0;
    public static int k = com.ixsanor.fpl.R.id.k;
    public static int k3 = com.ixsanor.fpl.R.id.k3;
    public static int k4 = com.ixsanor.fpl.R.id.k4;
    public static int l = com.ixsanor.fpl.R.id.l;
    public static int l3 = com.ixsanor.fpl.R.id.l3;
    public static int r4 = com.ixsanor.fpl.R.id.r4;
    public static int s4 = com.ixsanor.fpl.R.id.s4;
    public static int v = com.ixsanor.fpl.R.id.v;
    public static int v9 = com.ixsanor.fpl.R.id.v9;
    public static int y9 = com.ixsanor.fpl.R.id.y9;
}
