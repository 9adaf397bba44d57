/*
 * Mutable pair of an id fixed at construction and a name that setName can replace; all members are
 * package-private.
 */
package com.nokia.wap.gw.usermgmt;

public class IdNamePair {

  private int id;

  private String name;

  IdNamePair(int id, String name) {
    this.id = id;
    this.name = name;
  }

  int getId() {
    return id;
  }

  String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }
}
