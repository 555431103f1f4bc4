/*
 * Reports how many command lines are waiting to run.
 */
package mns;

public interface MNScommandQueue {
    /**
     * The number of command lines waiting.
     */
    public int getSize();
}
