/*
 * Holds one station entry on a train's list: endpoints, station code, station name and arrival
 * time.
 */
package com.interfaces.kol;

public class train_list {

    public String source;
    public String destination;
    public String station_code;
    public String Station_name;
    public String arrival_time;

}
