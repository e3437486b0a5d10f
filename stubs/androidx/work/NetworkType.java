// Stand-in for androidx.work's NetworkType (an AAR no reachable registry serves).
package androidx.work;

public enum NetworkType { NOT_REQUIRED, CONNECTED }
