/*
 * Checks the shared mood state in GlobalState. setTemplateMood swaps in a DynamicMood of that name
 * behind the global mood. The tests expect that mood's parameters to change over time and when
 * BioMonitor gets its feed and starve commands.
 */
package fenlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;

import monitors.BioMonitor;

import org.junit.Test;

public class MoodsTest {

    @Test
    public void theTemplateMoodStepsItsStrategyAndTheSelectorChangesIt() throws Exception {
        GlobalState.setTemplateMood("happy");
        // The test expects the named mood at index 1 of the current moods and the global mood
        // itself at index 0.
        DynamicMood happy = (DynamicMood) GlobalState.getCurrentMoods().get(1);
        assertEquals("happy", happy.getname());
        assertSame(GlobalState.getGlobalMood(), GlobalState.getCurrentMoods().get(0));

        double strategy = happy.getParameter("strategy");
        double[] predictor = happy.getArrayPredictor(2);
        // Waits 1.5 s so the mood has time to step; its strategy parameter must then differ from
        // the value read before.
        Thread.sleep(1500);
        assertNotEquals(strategy, happy.getParameter("strategy"), 0.);
        assertNotEquals(predictor, happy.getArrayPredictor(2));

        // GlobalState is static and shared by every test in the run, so each test puts the
        // template mood back to normal.
        GlobalState.setTemplateMood("normal");
        assertEquals("normal", ((DynamicMood) GlobalState.getCurrentMoods().get(1)).getname());
    }

    @Test
    public void feedAndRemoveFoodChangeTheTemplateMoodsEnergy() {
        BioMonitor monitor = new BioMonitor();
        // no screen here for the plot
        ((ZeroMood) GlobalState.getGlobalMood()).setDisplay(null);
        GlobalState.setTemplateMood("angry");
        DynamicMood angry = (DynamicMood) GlobalState.getCurrentMoods().get(1);
        double energy = angry.getParameter("energy");

        // One feed adds 0.1 to the mood's energy and each starve takes 0.1 off: from energy e,
        // feed gives e + 0.1 and two starves leave e - 0.1; the 1e-9 tolerance absorbs double
        // rounding.
        monitor.actionPerformed(new ActionEvent(this, 0, "feed"));
        assertEquals(energy + 0.1, angry.getParameter("energy"), 1e-9);
        monitor.actionPerformed(new ActionEvent(this, 0, "starve"));
        monitor.actionPerformed(new ActionEvent(this, 0, "starve"));
        assertEquals(energy - 0.1, angry.getParameter("energy"), 1e-9);
        GlobalState.setTemplateMood("normal");
    }
}
