/*
 * Holds one bus result: number, name, operator, endpoints, stop list text and AC type.
 */
package com.interfaces.kol;

public class busDisplaynode {
    public String busNo;
    public String busName;
    public String operator;
    public String source;
    public String destination;
    public String stopage;
    public String ac_nonac;
}
