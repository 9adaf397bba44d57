<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Mobile Browser Help</title>
  <maps>
    <homeID>nmb4_0_Intro_htm_wp1047562</homeID>
    <mapref location="Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>toc.xml</data>
  </view>
</helpset>
