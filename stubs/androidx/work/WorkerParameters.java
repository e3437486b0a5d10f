// Stand-in for androidx.work's WorkerParameters (an AAR no reachable registry serves): the input
// data a worker runs with.
package androidx.work;

public final class WorkerParameters {
    final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
