/*
 * Class holding no state, with only an empty public constructor.
 */
package nns;

public class QuantumSimulatorInterface {

    public QuantumSimulatorInterface() {
    }

}
