/*
 * Receives the events the motor system sends out, such as DONE.
 */
package mns;

public interface MNSListener {
    public void process(MNSEvent mnEvent);
}
