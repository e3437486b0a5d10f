// Stand-in for androidx.work's ExistingPeriodicWorkPolicy, under the minified name the code calls.
package androidx.work;

public enum f_2 { REPLACE, KEEP }
