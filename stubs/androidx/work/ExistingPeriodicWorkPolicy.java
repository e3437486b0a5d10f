// Stand-in for androidx.work's ExistingPeriodicWorkPolicy (an AAR no reachable registry serves).
package androidx.work;

public enum ExistingPeriodicWorkPolicy { REPLACE, KEEP }
