package fenlador;

import java.util.Vector;

import monitors.BioDataPanel;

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

        double [] params= new double [getArrayPredictor(0).length] ;
        double [] energs= new double [getArrayPredictor(0).length] ;
        double [] strats= new double [getArrayPredictor(0).length] ;

        energy =1.;
        strategy= 1.;
        double nergy;
        double strtegy;
        

        while (true){
            synchronized(this){
                try {
                    wait(500);
                } catch(Exception e){
                    e.printStackTrace();
                }

                Vector moods = GlobalState.getCurrentMoods();
                double [][] disp = new double[moods.size()][2];
                nergy= 0.;
                strtegy = 0.;
                for(int i=1; i<moods.size();i++) {
                    energs[i]= ((DynamicMood) moods.get(i)).getParameter("energy");
                    disp[i][0]= 100*energs[i];
                    nergy+= energs[i];
                    strats[i]= ((DynamicMood) moods.get(i)).getParameter("strategy");
                    disp[i][1]=  strats[i];
                    strtegy+=strats[i];
              }
              nergy /= energs.length;
              strtegy/= strats.length;
              
              
              
              if (nergy >=Double.MAX_VALUE || strtegy<=Double.MIN_VALUE){
			nergy = moods.size();
              		strtegy = moods.size();
		}
              
              
              
              disp[0][0] =  100*nergy ;
              disp[0][1] = strtegy ;

              strategy +=strtegy;
              energy += nergy;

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
