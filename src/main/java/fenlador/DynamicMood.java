/*
 * A thread holding a mood's named parameters and four predictor rows filled with random starting
 * values. Once started, it builds a Strategy on itself and steps it with the energy parameter,
 * pausing by waittime between steps.
 */
package fenlador;

import java.util.Hashtable;

/**
 * A mood: named parameters and four predictor arrays that its Strategy reads and updates. It does
 * not start itself.
 */
public class DynamicMood extends BioThread {

    /** One predictor value per mood GlobalState knows, the global one included. */
    private static final int PREDICTOR_LENGTH = 4;

    private String name;
    /**
     * Holds Double values keyed by name; setParameter is the only writer, so the cast in
     * getParameter holds.
     */
    private Hashtable parameters = new Hashtable();
    /**
     * Four rows of PREDICTOR_LENGTH values, each drawn from [0, 1) in the constructor.
     */
    private double[][] predictors = new double[4][PREDICTOR_LENGTH];

    public DynamicMood(String name) {
        super(name);
        this.name = name;
        setParameter("energy", 1.);
        setParameter("strategy", 1.);
        setParameter("waittime", 5.);
        for (int i = 0; i < predictors.length; i++) {
            for (int j = 0; j < PREDICTOR_LENGTH; j++) {
                predictors[i][j] = Math.random();
            }
        }
    }

    public String getname() {
        return name;
    }

    /**
     * Returns the named parameter, 0 when it is unset.
     */
    public double getParameter(String key) {
        Double value = (Double) parameters.get(key);
        return value == null ? 0. : value.doubleValue();
    }

    public void setParameter(String key, double value) {
        parameters.put(key, Double.valueOf(value));
    }

    /**
     * Returns the stored row itself, so a caller that writes into it changes the mood. An index
     * outside 0 to 3 throws.
     */
    public synchronized double[] getArrayPredictor(int index) {
        return predictors[index];
    }

    /**
     * Replaces the whole row with the caller's array, whatever its length.
     */
    public synchronized void setArrayPredictor(int index, double[] values) {
        predictors[index] = values;
    }

    /**
     * Steps its own Strategy with its energy every waittime x 100 ms.
     */
    public void run() {
        Strategy strategy = new Strategy(this);
        while (true) {
            strategy.step(getParameter("energy"));
            try {
                // The cast drops the fraction: waittime 5 gives 500 ms and 2.7 gives 200 ms. Any
                // value under 1 gives no pause between steps.
                sleep(100 * (long) getParameter("waittime"));
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
                return;
            }
        }
    }
}
