package fenlador;

/**
 * The energy a device consumed. It carries nothing yet.
 */
public class EnergyPrimitive {

}
