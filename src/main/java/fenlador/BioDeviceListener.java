/*
 * Callback for device events and for the energy a device spends.
 */
package fenlador;

public interface BioDeviceListener {
    public void bioEvent(BioDeviceEvent bdE);

    public void energyConsumed(EnergyPrimitive ep);
}
