/*
 * Holds one metro trip result: endpoint stations, arrival and destination times, travel time and
 * distance.
 */
package com.interfaces.kol;

public class Metro_display_node {
    public String Source;
    public String Destination;
    public String MetorArivalTime;
    public String MetroDestTime;
    public int travelTime;
    public int travelDistance;
}
