/*
 * Keeps an adaptive scalar Strategy driven by step(amount), with a history of strategy and radius
 * values and a list of at most actionMemSize perturbation vectors, newest first. Each step picks
 * one component of the newest vector, nudges it and Strategy together, pushes a copy to the front
 * and publishes it to the DynamicMood as predictor 2 and parameter "strategy". Radius sets the
 * scale of stFunction, which every transform here uses.
 */
package fenlador;

import java.util.Vector;

import monitors.CommCenter;

public class Strategy {
	private double SCenter = 1.;
	private double lambda = .3;
	private double Radius = 100;
	private double lastAct = 100;
	private double Strategy = 100;
	private double lastStra = 5;
	private double stepstrategy = .001;
	private Vector actions = new Vector();
	private int memSize = 18;
	private int actionMemSize =20;
	private DynamicMood moodParameters;
	private double [] lastAction;
	private double [] radius =new double [memSize];
	private double [] strategy =new double [memSize];


  Strategy(DynamicMood moodParameters ){
	this.moodParameters = moodParameters;
	double [] raw = moodParameters.getArrayPredictor(0);
	double [] energy = moodParameters.getArrayPredictor(1);
	actions = new Vector();
	for (int i=0;i<actionMemSize;i++){
		double [] perturbation = new double [energy.length];
		for (int j=0;j<raw.length;j++){
			// Predictor 1 must be at least as long as predictor 0, since the vector has predictor
			// 1's length but the loop runs over predictor 0's length.
			perturbation[j]= stFunction(raw[j]* energy[j] * Math.random());
		}
		actions.add(new StrategyParam(perturbation));
	}
	lastAction = new double [moodParameters.getArrayPredictor(3).length];
	// Order matters: strategy is filled while Radius still holds 100, and lastAction uses the
	// Radius that InitAcSimple has just set.
	Strategy = InitAc(strategy , Strategy);
	Radius = InitAcSimple(radius , Radius);
	lastAct = InitAc(lastAction , lastAct);
	CommCenter.showBioData("Strategy initiated: "+ Strategy +" "+Radius+" "+lastAct);
  }

  public void step(double amount) {
    CommCenter.showBioData("Strategy step");
    // find action from Mood
	double inStrgy = stFunction(amount);
     // inStrgy is never below 1, so the value passed is at least Strategy + 1.
     makeActions(Strategy+inStrgy);
     updateStrategy(stFunction(stFunction(inStrgy * Strategy)));

    	CommCenter.showBioData("Strategy done and updated by "+ inStrgy+"  "+Strategy+" "+lastAct);
  }

	private void makeActions(double ext){
		double [] order = ((StrategyParam)actions.get(0)).getv();
		double [] inter= new double [order.length];
		int counter =0;
		for (int k=0;k<order.length;k++){
			inter[k] = Math.sqrt(Math.pow( order[k] * ext - Strategy ,2));
			//check when the act becomes valid
			if (stFunction(inter[k])<Strategy)
				counter=k;
		}
		updateAction(inter[counter],inter ,counter);
	}

  private void updateStrategy(double value){
   	int range = Window();
   	lastStra = Strategy;
	CommCenter.showBioData("Strategy: updating1X: "+ value+"  "+ Strategy+"  "+ Radius+" "+range+" "+lambda);
   	// Moves the strategy history by one, then maps its weighted change through stFunction, so the
   	// new Strategy is at least 1.
   	Strategy = stFunction(updatePrimitives(value* 1., strategy , range));
	CommCenter.showBioData("Strategy: updating1X: "+ value+"  "+ Strategy+"  "+ Radius+" "+lambda);
	Radius = Math.sqrt(Math.pow(value- Strategy ,2));
  	CommCenter.showBioData("Strategy: updating1X: "+ value+"  "+ Strategy+"  "+ Radius);
	// Radius first becomes the distance between the value and the new Strategy, then is replaced
	// by the weighted change of the radius history after that distance is stored.
	Radius = updatePrimitives(Radius, radius ,range);
  	CommCenter.showBioData("Strategy: updating1X: "+ value+"  "+ Strategy+"  "+ Radius);


  }

  // shifts the history by one, stores the new value and returns the lambda-weighted mean change
  private double updatePrimitives(double action , double [] Act, int depth){
  	double result = 0.;
	for (int i=Act.length-1;i>0;i--)
		Act[i]=Act[i-1];
  	Act[0]=action;
  	// The sum covers only i = 1 to depth-2, so a depth of 1 or 2 returns 0; with depth 3 and
  	// Act[0]=2, Act[1]=1 the result is 1 * 0.3 / 3 = 0.1.
  	for (int i=1;i<depth-1;i++)
		result += Math.sqrt(Math.pow(Act[i] - Act[i-1],2)) * (Math.pow(lambda, i));
	result/=depth;
  	
	return result;
  }
  
 private double stFunction(double val){
  	// Equals 1 when val is SCenter and grows with the distance; with Radius 100, val 101 gives
  	// sqrt(10000 + 10000) / 100, about 1.414.
  	return Math.sqrt(Radius*Radius + Math.pow(val-SCenter,2))/Radius;
 }
  
 private double ZeroToInf(double al , double fixe){
  	return Math.sqrt(Math.pow(al-fixe,2));
 }

 private int Window(){
  	int range;
  	// With 18 slots, a Strategy below 1 uses all 18, Strategy 1 gives 18 - 9 = 9 and Strategy 2
  	// gives 18 - 6 = 12; the value is never below 1.
  	if (Strategy <1)
	    range = strategy.length ;
  	else
	    range = (int) (strategy.length - strategy.length /(Strategy+1)) ;
	if (range <= 1)
    		range = 1;
	return range;
	
 }

  private double [] updateAction(double best, double[] action , int index){
    	// getv returns the stored array itself, so the change below also alters the newest stored
    	// vector before its copy is pushed.
    	double[] temp = ((StrategyParam)actions.get(0)).getv();
	  int depth =Window()*actionMemSize/strategy.length;	
    	if (depth <=1)
	    depth = 1;
// update Action
    if (best * best < Strategy) {
      temp[index]+= stepstrategy* best ;
      Strategy+=stepstrategy * best;
    }else{
	 temp[index]-=stepstrategy* best ;    
      Strategy-=stepstrategy * best;
    }
    
    	double[] resulta = new double[temp.length];
	for (int i=0;i< action.length;i++){
	    resulta[i] = temp[i];
	}
    	// The copy goes in front and the oldest entries are dropped, so the list keeps at most 20
    	// vectors; depth appears only in the log line.
    	actions.add(0,new StrategyParam(resulta));
    	while (actions.size()>actionMemSize){
	    actions.remove(actions.size()-1);
      	}
    
	CommCenter.showBioData("Strategy: Action updating1X: "+ actions.size()+"  "+ depth);

    moodParameters.setArrayPredictor(2,resulta);
    moodParameters.setParameter("strategy",Strategy);
    return resulta;
  }

	private double InitAcSimple(double [] Act , double base){
		double result =0.;
		for (int i=0;i<Act.length;i++){
			// Each slot lies in [1, base + 1), so base 100 gives a mean near 51.
			Act[i] = base * Math.random()+1;
			result += Act[i];
		}
    	result/=Act.length;
		return result;
	  }


	private double InitAc(double [] Act , double base){
		double result =0.;
		for (int i=0;i<Act.length;i++){
			Act[i] = stFunction(base * Math.random());
			result += Act[i];
		}
    	result/=Act.length;
		return result;
	}

    class StrategyParam{
        private String name;
        private double[] value;
        private double strategy;

        public StrategyParam(double [] value){
            this.value=value;
        }

        public double getStrategy() {
            return strategy;
        }

        public void setStrategy(double strategy) {
            this.strategy = strategy;
        }

        public double[] getv() {
            return value;
        }

        public synchronized String getName() {
            return name;
        }

        public synchronized void setName(String name) {
            this.name= name;
        }
	}
}
