/*
 * Static registry of moods: a global mood that is never started here, three named moods, and a
 * template chosen from them. The template's thread is started the first time it is chosen.
 * getCurrentMoods hands back a fresh pair on each call.
 */
package fenlador;

import java.util.Vector;

/**
 * The robot's moods: the global ZeroMood, the known moods and the template mood.
 */
public class GlobalState {

    private static DynamicMood globalMood = new ZeroMood("zero");
    private static Vector moods = new Vector();
    private static DynamicMood templateMood;

    static {
        moods.add(new DynamicMood("normal"));
        moods.add(new DynamicMood("happy"));
        moods.add(new DynamicMood("angry"));
        setTemplateMood("normal");
    }

    public static Vector getMoods() {
        return moods;
    }

    /**
     * The global mood, then the template mood.
     */
    public static synchronized Vector getCurrentMoods() {
        Vector current = new Vector();
        current.add(globalMood);
        current.add(templateMood);
        return current;
    }

    public static DynamicMood getGlobalMood() {
        return globalMood;
    }

    /**
     * Makes the known mood of that name the template, and starts it the first time.
     */
    public static synchronized void setTemplateMood(String name) {
        for (int i = 0; i < moods.size(); i++) {
            DynamicMood mood = (DynamicMood) moods.get(i);
            if (mood.getname().equals(name)) {
                // Choosing the same mood again leaves its running thread alone, since starting a
                // started thread would throw.
                if (mood.getState() == Thread.State.NEW) {
                    mood.start();
                }
                // The scan does not stop at a match, so with two moods of one name the last wins.
                // An unknown name leaves the template unchanged.
                templateMood = mood;
            }
        }
    }
}
