/*
 * Collects integer result codes as public static final constants, each named after its own value.
 * Values fall into bands by thousands, from 0 up to 16010. Declaration order is not numeric: some
 * 2xxx and 3xxx values follow the 4-digit bands they would otherwise precede. Two values are
 * declared twice under different names.
 */
package com.nokia.wap.gw.common;

public interface ResultCodes
{
  /**
   * Every constant here has a literal value, so the compiler copies the number into each class
   * that uses it; after changing a value, every user must be recompiled or it keeps the old
   * number.
   */
  public static final int RESULT_0 = 0;
  public static final int RESULT_1 = 1;
  /**
   * When adding a code, keep the rule that the name's suffix equals the value, so that searching
   * for either finds the other.
   */
  public static final int RESULT_1001 = 1001;
  public static final int RESULT_1002 = 1002;
  public static final int RESULT_1003 = 1003;
  public static final int RESULT_2001 = 2001;
  public static final int RESULT_2002 = 2002;
  public static final int RESULT_2003 = 2003;
  public static final int RESULT_2004 = 2004;
  public static final int RESULT_2005 = 2005;
  public static final int RESULT_2006 = 2006;
  public static final int RESULT_2007 = 2007;
  public static final int RESULT_2008 = 2008;
  public static final int RESULT_2009 = 2009;
  public static final int RESULT_2010 = 2010;
  public static final int RESULT_2011 = 2011;
  public static final int RESULT_2012 = 2012;
  public static final int RESULT_2013 = 2013;
  public static final int RESULT_2014 = 2014;
  public static final int RESULT_2015 = 2015;
  public static final int RESULT_2016 = 2016;
  public static final int RESULT_2017 = 2017;
  /**
   * After 2017 the 2xxx band continues in steps of a hundred: 2101, 2201, 2301, then a longer run
   * from 2401.
   */
  public static final int RESULT_2101 = 2101;
  public static final int RESULT_2201 = 2201;
  public static final int RESULT_2301 = 2301;
  public static final int RESULT_2401 = 2401;
  public static final int RESULT_2402 = 2402;
  public static final int RESULT_2403 = 2403;
  public static final int RESULT_2404 = 2404;
  public static final int RESULT_2405 = 2405;
  public static final int RESULT_2406 = 2406;
  public static final int RESULT_2407 = 2407;
  public static final int RESULT_2408 = 2408;
  public static final int RESULT_2409 = 2409;
  public static final int RESULT_2410 = 2410;
  public static final int RESULT_2411 = 2411;
  public static final int RESULT_2412 = 2412;
  public static final int RESULT_2413 = 2413;
  public static final int RESULT_2414 = 2414;
  public static final int RESULT_2415 = 2415;
  /**
   * 2416 to 2419 and 2425 to 2429 are not defined, so no name here maps to those values.
   */
  public static final int RESULT_2420 = 2420;
  public static final int RESULT_2421 = 2421;
  public static final int RESULT_2422 = 2422;
  public static final int RESULT_2423 = 2423;
  public static final int RESULT_2424 = 2424;
  public static final int RESULT_2430 = 2430;
  public static final int RESULT_2431 = 2431;
  public static final int RESULT_2432 = 2432;
  public static final int RESULT_2433 = 2433;
  public static final int RESULT_2434 = 2434;
  public static final int RESULT_2435 = 2435;
  public static final int RESULT_2436 = 2436;
  public static final int RESULT_2437 = 2437;
  /**
   * The run 3000 to 3008 is declared here, while 3122 appears further down among 2xxx values;
   * placement has no effect on any value.
   */
  public static final int RESULT_3000 = 3000;
  public static final int RESULT_3001 = 3001;
  public static final int RESULT_3002 = 3002;
  public static final int RESULT_3003 = 3003;
  public static final int RESULT_3004 = 3004;
  public static final int RESULT_3005 = 3005;
  public static final int RESULT_3006 = 3006;
  public static final int RESULT_3007 = 3007;
  public static final int RESULT_3008 = 3008;
  /**
   * From here the 2xxx band is continued out of numeric order, so anyone looking for a free code
   * must scan the whole interface, not only the block near its neighbours.
   */
  public static final int RESULT_2074 = 2074;
  public static final int RESULT_2099 = 2099;
  public static final int RESULT_2100 = 2100;
  /**
   * Same value as RESULT_2101. At run time the two names cannot be told apart, and one switch
   * statement cannot list both as case labels, because that would duplicate the label 2101.
   */
  public static final int RESULT_2101_B = 2101;
  public static final int RESULT_2128 = 2128;
  public static final int RESULT_2129 = 2129;
  public static final int RESULT_2130 = 2130;
  public static final int RESULT_2131 = 2131;
  public static final int RESULT_2132 = 2132;
  public static final int RESULT_2133 = 2133;
  public static final int RESULT_2134 = 2134;
  public static final int RESULT_2135 = 2135;
  public static final int RESULT_2136 = 2136;
  public static final int RESULT_2137 = 2137;
  public static final int RESULT_2138 = 2138;
  public static final int RESULT_2139 = 2139;
  public static final int RESULT_2140 = 2140;
  public static final int RESULT_2098 = 2098;
  /**
   * Same value as RESULT_2099, so an == test or a switch treats the two names as one code.
   */
  public static final int RESULT_2099_B = 2099;
  public static final int RESULT_2102 = 2102;
  /**
   * 3122 stands apart from the 3000 to 3008 run declared earlier.
   */
  public static final int RESULT_3122 = 3122;
  public static final int RESULT_2208 = 2208;
  public static final int RESULT_2209 = 2209;
  public static final int RESULT_2210 = 2210;
  public static final int RESULT_2211 = 2211;
  public static final int RESULT_2212 = 2212;
  public static final int RESULT_2213 = 2213;
  public static final int RESULT_2214 = 2214;
  /**
   * The 4xxx values are sparse: 4000, 4001, 4500 and the run 4600 to 4603.
   */
  public static final int RESULT_4000 = 4000;
  public static final int RESULT_4001 = 4001;
  public static final int RESULT_4500 = 4500;
  public static final int RESULT_4600 = 4600;
  public static final int RESULT_4601 = 4601;
  public static final int RESULT_4602 = 4602;
  public static final int RESULT_4603 = 4603;
  /**
   * 5001 and 5002 are followed by two denser runs, 5101 to 5124 and 5201 to 5210.
   */
  public static final int RESULT_5001 = 5001;
  public static final int RESULT_5002 = 5002;
  public static final int RESULT_5101 = 5101;
  public static final int RESULT_5102 = 5102;
  public static final int RESULT_5103 = 5103;
  public static final int RESULT_5104 = 5104;
  public static final int RESULT_5105 = 5105;
  public static final int RESULT_5106 = 5106;
  public static final int RESULT_5107 = 5107;
  public static final int RESULT_5108 = 5108;
  public static final int RESULT_5109 = 5109;
  public static final int RESULT_5110 = 5110;
  public static final int RESULT_5111 = 5111;
  public static final int RESULT_5112 = 5112;
  public static final int RESULT_5113 = 5113;
  public static final int RESULT_5114 = 5114;
  public static final int RESULT_5115 = 5115;
  public static final int RESULT_5116 = 5116;
  public static final int RESULT_5117 = 5117;
  public static final int RESULT_5118 = 5118;
  public static final int RESULT_5119 = 5119;
  public static final int RESULT_5120 = 5120;
  public static final int RESULT_5121 = 5121;
  public static final int RESULT_5122 = 5122;
  public static final int RESULT_5123 = 5123;
  public static final int RESULT_5124 = 5124;
  public static final int RESULT_5201 = 5201;
  public static final int RESULT_5202 = 5202;
  public static final int RESULT_5203 = 5203;
  public static final int RESULT_5204 = 5204;
  public static final int RESULT_5205 = 5205;
  public static final int RESULT_5206 = 5206;
  public static final int RESULT_5207 = 5207;
  public static final int RESULT_5208 = 5208;
  public static final int RESULT_5209 = 5209;
  public static final int RESULT_5210 = 5210;
  /**
   * 6019 is skipped; the run goes from 6018 straight to 6020.
   */
  public static final int RESULT_6000 = 6000;
  public static final int RESULT_6001 = 6001;
  public static final int RESULT_6002 = 6002;
  public static final int RESULT_6003 = 6003;
  public static final int RESULT_6004 = 6004;
  public static final int RESULT_6005 = 6005;
  public static final int RESULT_6006 = 6006;
  public static final int RESULT_6007 = 6007;
  public static final int RESULT_6008 = 6008;
  public static final int RESULT_6009 = 6009;
  public static final int RESULT_6010 = 6010;
  public static final int RESULT_6011 = 6011;
  public static final int RESULT_6012 = 6012;
  public static final int RESULT_6013 = 6013;
  public static final int RESULT_6014 = 6014;
  public static final int RESULT_6015 = 6015;
  public static final int RESULT_6016 = 6016;
  public static final int RESULT_6017 = 6017;
  public static final int RESULT_6018 = 6018;
  public static final int RESULT_6020 = 6020;
  public static final int RESULT_6021 = 6021;
  public static final int RESULT_6022 = 6022;
  /**
   * 7001 to 7011 are followed by only 7101 and 7102, then single codes 8000 and 9000.
   */
  public static final int RESULT_7001 = 7001;
  public static final int RESULT_7002 = 7002;
  public static final int RESULT_7003 = 7003;
  public static final int RESULT_7004 = 7004;
  public static final int RESULT_7005 = 7005;
  public static final int RESULT_7006 = 7006;
  public static final int RESULT_7007 = 7007;
  public static final int RESULT_7008 = 7008;
  public static final int RESULT_7009 = 7009;
  public static final int RESULT_7010 = 7010;
  public static final int RESULT_7011 = 7011;
  public static final int RESULT_7101 = 7101;
  public static final int RESULT_7102 = 7102;
  public static final int RESULT_8000 = 8000;
  public static final int RESULT_9000 = 9000;
  /**
   * 9000 to 9026 form the longest unbroken run in the interface.
   */
  public static final int RESULT_9001 = 9001;
  public static final int RESULT_9002 = 9002;
  public static final int RESULT_9003 = 9003;
  public static final int RESULT_9004 = 9004;
  public static final int RESULT_9005 = 9005;
  public static final int RESULT_9006 = 9006;
  public static final int RESULT_9007 = 9007;
  public static final int RESULT_9008 = 9008;
  public static final int RESULT_9009 = 9009;
  public static final int RESULT_9010 = 9010;
  public static final int RESULT_9011 = 9011;
  public static final int RESULT_9012 = 9012;
  public static final int RESULT_9013 = 9013;
  public static final int RESULT_9014 = 9014;
  public static final int RESULT_9015 = 9015;
  public static final int RESULT_9016 = 9016;
  public static final int RESULT_9017 = 9017;
  public static final int RESULT_9018 = 9018;
  public static final int RESULT_9019 = 9019;
  public static final int RESULT_9020 = 9020;
  public static final int RESULT_9021 = 9021;
  public static final int RESULT_9022 = 9022;
  public static final int RESULT_9023 = 9023;
  public static final int RESULT_9024 = 9024;
  public static final int RESULT_9025 = 9025;
  public static final int RESULT_9026 = 9026;
  /**
   * Five-digit codes begin here and still fit easily in an int.
   */
  public static final int RESULT_10001 = 10001;
  public static final int RESULT_10002 = 10002;
  public static final int RESULT_10003 = 10003;
  public static final int RESULT_10004 = 10004;
  public static final int RESULT_10005 = 10005;
  public static final int RESULT_10006 = 10006;
  public static final int RESULT_10007 = 10007;
  public static final int RESULT_10008 = 10008;
  public static final int RESULT_10009 = 10009;
  public static final int RESULT_10010 = 10010;
  public static final int RESULT_10011 = 10011;
  public static final int RESULT_10012 = 10012;
  public static final int RESULT_10013 = 10013;
  public static final int RESULT_10014 = 10014;
  public static final int RESULT_10015 = 10015;
  public static final int RESULT_11001 = 11001;
  public static final int RESULT_11002 = 11002;
  public static final int RESULT_11003 = 11003;
  public static final int RESULT_11004 = 11004;
  public static final int RESULT_11005 = 11005;
  public static final int RESULT_11006 = 11006;
  public static final int RESULT_11007 = 11007;
  public static final int RESULT_11008 = 11008;
  public static final int RESULT_12001 = 12001;
  public static final int RESULT_12002 = 12002;
  public static final int RESULT_12003 = 12003;
  public static final int RESULT_12004 = 12004;
  public static final int RESULT_12005 = 12005;
  public static final int RESULT_12006 = 12006;
  public static final int RESULT_12007 = 12007;
  public static final int RESULT_12008 = 12008;
  public static final int RESULT_12009 = 12009;
  public static final int RESULT_12010 = 12010;
  public static final int RESULT_12011 = 12011;
  public static final int RESULT_12012 = 12012;
  public static final int RESULT_12013 = 12013;
  public static final int RESULT_12014 = 12014;
  /**
   * Only 13001 and 13014 exist in the 13xxx band, and only 14000 in the 14xxx band.
   */
  public static final int RESULT_13001 = 13001;
  public static final int RESULT_13014 = 13014;
  public static final int RESULT_14000 = 14000;
  public static final int RESULT_15000 = 15000;
  public static final int RESULT_15001 = 15001;
  public static final int RESULT_15002 = 15002;
  public static final int RESULT_15003 = 15003;
  /**
   * 15360 and 15361 stand apart from the run 15000 to 15003.
   */
  public static final int RESULT_15360 = 15360;
  public static final int RESULT_15361 = 15361;
  public static final int RESULT_16000 = 16000;
  public static final int RESULT_16001 = 16001;
  public static final int RESULT_16002 = 16002;
  public static final int RESULT_16003 = 16003;
  public static final int RESULT_16004 = 16004;
  public static final int RESULT_16005 = 16005;
  public static final int RESULT_16006 = 16006;
  public static final int RESULT_16007 = 16007;
  public static final int RESULT_16008 = 16008;
  /**
   * 16009 is skipped; 16010 is the largest value declared.
   */
  public static final int RESULT_16010 = 16010;
}
