/*
 * Plain holder that pairs a license name with a kind code and an id.
 */
package com.nokia.wap.gw.util.license;

final class LicenseRecord
{
  String name;
  int kind;
  int id;
  
  LicenseRecord(String name, int kind, int id)
  {
    this.name = name;
    this.kind = kind;
    this.id = id;
  }
}
