/*
 * Maps commands onto a fixed number of slots by command type, writing the array index of each
 * chosen command into its slot. computeMapping clears the slots and fills them through the
 * helpers. The helpers pick the unused command of a wanted type with the smallest priority value,
 * so no index lands in two slots.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

public class CommandMap {

  // command type lists end at 0
  private int primaryTypes[];

  private int secondaryTypes[];

  private int tertiaryTypes[];

  public CommandMap() {
    boolean flag = Command.flowFlag;
    primaryTypes = (new int[] {
    });
    secondaryTypes = (new int[] {
        8, 1, 0
    });
    tertiaryTypes = (new int[] {
    });
    if(flag)
      PacketCounter.count++;
  }

  // each slot receives a command index, -1 when unassigned
  public int computeMapping(int ai[], int i, Command acommand[]) {
    boolean flag = Command.flowFlag;
    clearMapping(ai, i);
    int j = 0;
    assign: {
      int k;
      int l;
      int i2;
      // Slot 0 takes type 4, slot 1 type 6 and the last slot type 3, but only when all three types
      // exist; otherwise none of them is written here.
      if((k = findCommandOfType(ai, i, acommand, 4)) != -1 && (
          l = findCommandOfType(ai, i, acommand, 6)) != -1 && (i2 = findCommandOfType(
          ai, i, acommand, 3)) != -1) {
        ai[0] = k;
        ai[1] = l;
        ai[i - 1] = i2;
        j = 3;
        // With Command.flowFlag false this ends the block, which skips the primary and tertiary
        // tries for the end slots.
        if(!flag)
          break assign;
      }
      if(assignFromTypes(ai, i, acommand, 0, primaryTypes))
        j++;
      if(assignFromTypes(ai, i, acommand, i - 1, tertiaryTypes))
        j++;
    }
    // Fills the inner slots 1 to i-2 that are still empty, trying secondary types first. Example:
    // i=4 with commands [type 3, type 8 priority 2, type 8 priority 1, type 1] has no type 4. Slot
    // 1 gets index 2 and slot 2 gets index 1, slots 0 and 3 stay -1, and 2 is returned.
    int j2 = 1;
    boolean check = !flag;
    do {
      if(check && j2 >= i - 1)
        return j;
      if(ai[j2] == -1 && assignFromTypes(ai, i, acommand, j2, secondaryTypes))
        j++;
      if(ai[j2] == -1 && assignFromTypes(ai, i, acommand, j2, primaryTypes))
        j++;
      if(ai[j2] == -1 && assignFromTypes(ai, i, acommand, j2, tertiaryTypes))
        j++;
      j2++;
      check = true;
    } while(true);
  }

  public void clearMapping(int ai[], int i) {
    int j = 0;
    boolean check = !Command.flowFlag;
    do {
      if(check && j >= i)
        break;
      ai[j] = -1;
      j++;
      check = true;
    } while(true);
  }

  public boolean containsCommand(int ai[], int i, int j) {
    int k = 0;
    boolean check = !Command.flowFlag;
    do {
      if(check && k >= i)
        return false;
      if(ai[k] == j)
        return true;
      k++;
      check = true;
    } while(true);
  }

  /**
   * Ties keep the earlier index, and -1 means no unused command of type j exists. A null array
   * element throws NullPointerException.
   */
  public int findCommandOfType(int ai[], int i, Command acommand[], int j) {
    Command acommand1[] = acommand;
    int k = acommand.length;
    Command command = null;
    int l = -1;
    int j1 = 0;
    do {
      if(j1 >= k)
        break;
      Command command1 = acommand1[j1];
      if(command1.type == j
          && (command == null || command1.priority < command.priority)
          && !containsCommand(ai, i, j1)) {
        l = j1;
        command = command1;
      }
      j1++;
    } while(true);
    return l;
  }

  public boolean assignCommandOfType(int ai[], int i, Command acommand[], int j,
      int k) {
    int l;
    if((l = findCommandOfType(ai, i, acommand, k)) == -1)
      return false;
    ai[j] = l;
    return true;
  }

  /**
   * Stops at the first listed type that yields a command, and slot j changes only then.
   */
  public boolean assignFromTypes(int ai[], int i, Command acommand[], int j,
      int ai1[]) {
    int k = 0;
    boolean check = !Command.flowFlag;
    do {
      if(check && (k >= ai1.length || ai1[k] == 0))
        return false;
      if(assignCommandOfType(ai, i, acommand, j, ai1[k]))
        return true;
      k++;
      check = true;
    } while(true);
  }
}
