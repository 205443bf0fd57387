package com.pelsatra.scanwords;

/**
 * Each arrow has an id from 1 to 14 and an x, y offset in steps of 256.
 */
public enum BaseScanword$Arrow
{
    T_R(1, 768, 0),
    RT_R(2, 512, 256),
    RT_B(3, 768, 256),
    R_R(4, 512, 512),
    R_B(5, 768, 512),
    RB_R(6, 512, 768),
    RB_B(7, 768, 768),
    B_R(8, 256, 512),
    B_B(9, 256, 768),
    LB_R(10, 0, 768),
    LB_B(11, 512, 0),
    L_B(12, 0, 512),
    LT_R(13, 256, 256),
    LT_B(14, 0, 256);

    public final int id;
    public final int x, y;

    private BaseScanword$Arrow(int arrowId, int x1, int y1)
    {
        id = arrowId;
        x = x1;
        y = y1;
    }

}
