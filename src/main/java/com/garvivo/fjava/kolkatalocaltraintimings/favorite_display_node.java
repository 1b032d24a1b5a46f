/*
 * Plain holder of a favorite's id, source, destination and transport strings.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

public class favorite_display_node {
    String id;
    String source, destination, transport;

}
