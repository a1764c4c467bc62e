/*
 * Declares PushReceiver as an empty class with no members or supertype.
 */
package com.ds.walucky.pushreceiver

class PushReceiver
