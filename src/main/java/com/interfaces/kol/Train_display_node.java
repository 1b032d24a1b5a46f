/*
 * Holds one train result: name, number, endpoint stations, and arrival and departure times.
 */
package com.interfaces.kol;

public class Train_display_node {
    public String trainName;
    public String trainNo;
    public String source;
    public String destination;
    public String TrainArivalTime;
    public String TrainDepartureTime;
}
