package fenlador;

import java.util.Vector;

import monitors.BioDataPanel;

/**
 * A DynamicMood that summarizes all current moods for display. The constructor calls start(); run
 * then wakes every 500 ms, reads "energy" and "strategy" from every mood after the first, stores
 * one row per mood with the means in row 0, adds the means to its own energy and strategy, and
 * hands the matrix to the display if one is set.
 */
public class ZeroMood extends DynamicMood {
    private BioDataPanel display;
    private Vector parameters;
    private Vector energies;
    private Vector strategies;
    private double energy;
    private double strategy;

    public ZeroMood(String name){
        super(name);
        start();
    }
    public void run(){
        parameters = new Vector();
        energies = new Vector();
        strategies = new Vector();

        // These arrays are indexed by mood position, so there must be no more moods than predictor
        // 0 has entries.
        double [] params= new double [getArrayPredictor(0).length] ;
        double [] energs= new double [getArrayPredictor(0).length] ;
        double [] strats= new double [getArrayPredictor(0).length] ;

        energy =1.;
        strategy= 1.;
        double meanEnergy;
        double meanStrategy;
        

        while (true){
            synchronized(this){
                try {
                    // wait releases this object's lock during the pause, so setDisplay can run
                    // then, but not while a pass is being built.
                    wait(500);
                } catch(Exception e){
                    e.printStackTrace();
                }

                Vector moods = GlobalState.getCurrentMoods();
                double [][] disp = new double[moods.size()][2];
                meanEnergy= 0.;
                meanStrategy = 0.;
                // Index 0 is skipped because row 0 of disp holds the means.
                for(int i=1; i<moods.size();i++) {
                    energs[i]= ((DynamicMood) moods.get(i)).getParameter("energy");
                    disp[i][0]= 100*energs[i];
                    meanEnergy+= energs[i];
                    strats[i]= ((DynamicMood) moods.get(i)).getParameter("strategy");
                    disp[i][1]=  strats[i];
                    meanStrategy+=strats[i];
              }
              // Divides by the array length, not the mood count: with 10 slots and two moods at
              // energy 0.5, meanEnergy is 1.0 / 10 = 0.1.
              meanEnergy /= energs.length;
              meanStrategy/= strats.length;
              
              
              
              // Double.MIN_VALUE is the smallest positive double, so a zero or negative strategy
              // mean, such as when no other moods exist, also sets both means to the mood count.
              if (meanEnergy >=Double.MAX_VALUE || meanStrategy<=Double.MIN_VALUE){
			meanEnergy = moods.size();
              		meanStrategy = moods.size();
		}
              
              
              
              disp[0][0] =  100*meanEnergy ;
              disp[0][1] = meanStrategy ;

              strategy +=meanStrategy;
              energy += meanEnergy;

            if (display != null){
                display.Add(disp);
            }
        }

    }
    }

    synchronized public BioDataPanel getDisplay(){
        return display;
    }

    synchronized public void setDisplay(BioDataPanel display){
        if (this.display != null){
            this.display= null;
        }

        this.display= display;
    }


}
