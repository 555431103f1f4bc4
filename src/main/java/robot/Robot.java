/*
 * Builds one static motor system when the class loads and adds two parts, mouth then arm. That
 * order fixes their indices in getMotState and setMotState.
 */
package robot;

import devs.motorpackage.Motor;
import devs.speechpackage.SpeechGenerator;

import fenlador.BioDevice;

import mns.MNS;
import mns.Part;

/**
 * The robot's body: a mouth that speaks and moves its jaw, and an arm.
 */
public class Robot {

    public static MNS motorsystem = build();

    private static MNS build() {
        MNS mns = new MNS();
        // The jaw motor is last, so it is the mouth's motor, and the speech generator sits at
        // index 0.
        mns.addPart(new Part("mouth", new BioDevice[] {new SpeechGenerator(), new Motor("jaw")}));
        mns.addPart(new Part("arm", new BioDevice[] {new Motor("arm")}));
        return mns;
    }
}
