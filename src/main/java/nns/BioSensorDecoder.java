/*
 * Empty base class for sensor rule decoders such as LRDecoder.
 */
package nns;

public class BioSensorDecoder {

}
