/*
 * Takes button presses by id; Dialog maps 0 and 1 to listeners.
 */
package com.pelsatra.scanwords;

public interface IPressButton
{
    void itemPressed(int id, ScanWordGrid grid);
}
