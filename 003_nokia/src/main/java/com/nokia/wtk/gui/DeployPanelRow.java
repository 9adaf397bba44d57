/*
 * DeployTable calls dispose on each such row before removing all rows from the table.
 */
package com.nokia.wtk.gui;

interface DeployPanelRow{
    void dispose();    
}
